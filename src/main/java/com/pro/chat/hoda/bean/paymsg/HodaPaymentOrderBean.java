package com.pro.chat.hoda.bean.paymsg;

/**
 * A created order: the channel that pays it, its id and, for web channels, the pay page.
 */
public class HodaPaymentOrderBean {

    private String orderId;

    private String channelName;

    private String pageUrl;

    public String getChannelName() {
        return channelName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getPageUrl() {
        return pageUrl;
    }
}
