/*
 * Holds a main title, a subtitle and a page URL as three independent mutable strings, each null
 * until its setter is called.
 */
package com.pro.chat.hoda.bean.common;

public class HodaCommonTitleBean {

    private String mainTitle;
    private String subTitle;
    private String pageUrl;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }


    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
