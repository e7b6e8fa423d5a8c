/*
 * Holds a height and an optional tips string; the sole constructor requires the height, and tips
 * stays null until set.
 */
package com.pro.chat.hoda.bean.common;

public class HodaPlaceholderBean {
    private int height;
    private String tips;

    public HodaPlaceholderBean(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getTips() {
        return tips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
