package com.pro.chat.hoda.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pro.chat.hoda.bean.common.HodaCommonDataBean;

import app.garnotia.api.CommonApi;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.ProductInfoUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * On a change of the system language, loads the basic data again in the new language (product
 * titles, gifts, banners, countries) into AccountManager, as the splash loads it at start. The
 * main screen registers it for ACTION_LOCALE_CHANGED while it lives.
 */
public class HodaLangChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        HodaRetrofitUtil.getInstance().create(CommonApi.class).getBasicData(AppUtils.getLanguage())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    // A rejected or failed reload keeps the data of the old language.
                    if (!bean.isSuccess()) {
                        return;
                    }
                    HodaCommonDataBean data = bean.getData();
                    AccountManager.getInstance().setProductInfoVo(data.getProductInfo());
                    AccountManager.getInstance().setUserInfo(data.getUserInfo());
                    AccountManager.getInstance().setBasicData(data.getBasicData());
                    AccountManager.getInstance().setCountryInfo(data.getCountryInfo());
                    AccountManager.getInstance().setGifts(data.getGifts());
                    AccountManager.getInstance().setBanners(data.getBanners());
                    ProductInfoUtil.buildProductTitles();
                }, error -> {
                });
    }
}
