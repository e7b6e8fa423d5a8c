package com.pro.chat.hoda.bean.homepager;

/**
 * One home banner: its image, the page it opens (a web address or an in-app link) and the title
 * of that page.
 */
public class HodaBannerBean {

    private String resUrl;

    private String pageUrl;

    private String title;

    public String getPageUrl() {
        return pageUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getTitle() {
        return title;
    }
}
