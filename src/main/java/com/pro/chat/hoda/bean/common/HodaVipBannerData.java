package com.pro.chat.hoda.bean.common;

/**
 * One page of the VIP banner: a drawable resource id and a string resource id.
 */
public class HodaVipBannerData {

    private int image;

    private int title;

    public int getImage() {
        return image;
    }

    public int getTitle() {
        return title;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public void setTitle(int title) {
        this.title = title;
    }
}
