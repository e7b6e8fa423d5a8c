/*
 * Signs a user in with a numeric id and a password, in two requests. login stores the returned
 * token, then loadCommonData fills AccountManager, starts the chat and call services and opens the
 * main screen. One loading dialog spans both requests and is dismissed on any failure or when the
 * common data arrives.
 */
package com.pro.chat.hoda.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.base.act.HodaBaseActivity;
import com.pro.chat.hoda.bean.base.HodaBaseBean;
import com.pro.chat.hoda.bean.common.HodaCommonDataBean;
import com.pro.chat.hoda.bean.enums.user.HodaUserSourceEnum;
import com.pro.chat.hoda.bean.params.HodaLoginParams;
import com.pro.chat.hoda.bean.user.HodaAuthToken;
import com.pro.chat.hoda.utils.HodaRetrofitUtil;

import app.chat.message2.RongChatManager;
import app.garnotia.chat.core.util.AiHelpManager;
import app.garnotia.api.CommonApi;
import app.garnotia.api.UserInfoApi;
import app.garnotia.util.AccountManager;
import app.garnotia.util.AppUtils;
import app.garnotia.util.ProductInfoUtil;
import app.module.common.core.rtc.RtcEngine;
import app.recharge.dialog.LoadingDialog;
import app.store.HodaPrefs;
import io.reactivex.observers.DisposableObserver;

/**
 * Login with a user id and password. On success the token is stored, the common data loaded and
 * the main screen opened; "hd_user_count_login_suc" then closes the splash behind this screen.
 */
public class HodaLoginAccountAct extends HodaBaseActivity {

    public EditText uidInput;
    public EditText passwordInput;
    public LoadingDialog loadingDialog;

    /**
     * Started from the application context, which has no task of its own and so needs
     * FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch() {
        HodaApp.appContext.startActivity(new Intent(HodaApp.appContext, HodaLoginAccountAct.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_account);
        uidInput = findViewById(R.id.login_uid);
        passwordInput = findViewById(R.id.login_password);
        findViewById(R.id.login_submit).setOnClickListener(v -> login());
    }

    public final void login() {
        String uid = uidInput.getText().toString().trim();
        String password = passwordInput.getText().toString();
        // isDigitsOnly is true for an empty string, so the separate empty check is what rejects a
        // blank id. An id such as 12a3 fails the digit test. The id is trimmed but the password is
        // not.
        if (!TextUtils.isDigitsOnly(uid) || uid.isEmpty() || password.isEmpty()) {
            AppUtils.showToast(R.string.login_account_hint);
            return;
        }
        HodaLoginParams params = new HodaLoginParams();
        params.setUid(Long.parseLong(uid));
        params.setPassword(password);
        params.setSource(HodaUserSourceEnum.ACCOUNT.getValue());
        params.setLang(AppUtils.getLanguage());
        params.setOsInfo(AppUtils.getOsInfo());
        // Kept in a field so that loadCommonData can dismiss this same dialog after the second
        // request.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(UserInfoApi.class).login(params), new DisposableObserver<HodaBaseBean<HodaAuthToken>>() {
            @Override
            public void onNext(HodaBaseBean<HodaAuthToken> bean) {
                // A success without data counts as a failure: the dialog closes and the server's
                // message is shown.
                if (bean.isSuccess() && bean.getData() != null) {
                    HodaPrefs.saveAuthToken(bean.getData());
                    loadCommonData();
                } else {
                    AppUtils.dismissDialog(loadingDialog);
                    AppUtils.showToast(bean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.i2);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void loadCommonData() {
        subscribeWithRetry(HodaRetrofitUtil.getInstance().create(CommonApi.class).getBasicData(AppUtils.getLanguage()), new DisposableObserver<HodaBaseBean<HodaCommonDataBean>>() {
            @Override
            public void onNext(HodaBaseBean<HodaCommonDataBean> bean) {
                // Dismissed before the result is checked, so every outcome of this request closes
                // the dialog.
                AppUtils.dismissDialog(loadingDialog);
                if (!bean.isSuccess()) {
                    AppUtils.showToast(bean.getMsg());
                    return;
                }
                HodaCommonDataBean data = bean.getData();
                // All the account data is stored before anything below reads it. RtcEngine.login
                // takes the app id, the RTM token and the uid from AccountManager's basic data and
                // user info.
                AccountManager.getInstance().setProductInfoVo(data.getProductInfo());
                AccountManager.getInstance().setUserInfo(data.getUserInfo());
                AccountManager.getInstance().setBasicData(data.getBasicData());
                AccountManager.getInstance().setCountryInfo(data.getCountryInfo());
                AccountManager.getInstance().setGifts(data.getGifts());
                AccountManager.getInstance().setBanners(data.getBanners());
                ProductInfoUtil.buildProductTitles();
                AiHelpManager.getInstance().setAiHelpInfo(data.getBasicData().getAiHelpInfo());
                RongChatManager.init(HodaApp.appContext, data.getBasicData().getRongAppKey());
                // getInstance already tries to log in. This second call returns at once when that
                // attempt set userId for this user, and tries again when it returned early.
                RtcEngine.getInstance().login();
                startActivity(new Intent(HodaLoginAccountAct.this, HodaMainActivity.class));
                // Posted after the main screen is started and before this screen finishes.
                LiveEventBus.get("hd_user_count_login_suc").post(true);
                finish();
            }

            @Override
            public void onError(Throwable e) {
                AppUtils.dismissDialog(loadingDialog);
                AppUtils.showToast(R.string.i2);
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
