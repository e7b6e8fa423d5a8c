package com.pro.chat.hoda.bean.paymsg;

/**
 * One payment channel of a country. The "google" channel gets localPrice from the product list.
 */
public class HodaPaymentChannel {

    private String channelId;

    private String methodCode;

    private String name;

    private String iconUrl;

    /**
     * Extra diamonds this channel adds.
     */
    private int bonus;

    private String currency;

    private Long currentPrice;

    private String localPrice;

    public int getBonus() {
        return bonus;
    }

    public String getChannelId() {
        return channelId;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public String getName() {
        return name;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }
}
