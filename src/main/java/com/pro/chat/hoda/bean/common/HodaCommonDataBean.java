/*
 * Groups user, country, product, basic and list data into one mutable holder, with a getter and
 * setter per field and no logic of its own. Each setter stores the given reference as-is, and each
 * getter hands that same reference back. A list passed in is therefore shared with the caller
 * rather than copied. Any field that was never set stays null.
 */
package com.pro.chat.hoda.bean.common;

import com.pro.chat.hoda.bean.base.HodaBasicData;
import com.pro.chat.hoda.bean.country.HodaCountryInfoVo;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;
import com.pro.chat.hoda.bean.homepager.HodaBannerBean;
import com.pro.chat.hoda.bean.paymsg.HodaProductInfoVo;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import java.util.List;

public class HodaCommonDataBean {

    private HodaUserInfo userInfo;
    private HodaCountryInfoVo countryInfo;
    private HodaProductInfoVo productInfo;
    private HodaBasicData basicData;
    /**
     * Null until setBanners runs; getBanners returns this list object itself, so callers that
     * modify it change the data held here.
     */
    private List<HodaBannerBean> banners;
    /**
     * Like banners, this is the caller's list reference, not a copy, and it may be null.
     */
    private List<HodaGiftResource> gifts;


    public List<HodaBannerBean> getBanners() {
        return banners;
    }

    public HodaBasicData getBasicData() {
        return basicData;
    }

    public HodaCountryInfoVo getCountryInfo() {
        return countryInfo;
    }

    public List<HodaGiftResource> getGifts() {
        return gifts;
    }

    public HodaProductInfoVo getProductInfo() {
        return productInfo;
    }

    public HodaUserInfo getUserInfo() {
        return userInfo;
    }

    public void setBanners(List<HodaBannerBean> banners) {
        this.banners = banners;
    }

    public void setBasicData(HodaBasicData basicData) {
        this.basicData = basicData;
    }

    public void setCountryInfo(HodaCountryInfoVo countryInfo) {
        this.countryInfo = countryInfo;
    }

    public void setGifts(List<HodaGiftResource> gifts) {
        this.gifts = gifts;
    }

    public void setProductInfo(HodaProductInfoVo productInfo) {
        this.productInfo = productInfo;
    }

    public void setUserInfo(HodaUserInfo userInfo) {
        this.userInfo = userInfo;
    }


}
