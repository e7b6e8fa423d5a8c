/*
 * Mutable holder for an order request, made of a country, channel id, product id, method code,
 * market code and platform, with getters and setters that store values unchanged.
 */
package com.pro.chat.hoda.bean.params;

public class HodaOrderParams {

    private String country;
    /**
     * channelId is a String here but a Long in HodaGiftParams, so moving a value between the two
     * needs a conversion.
     */
    private String channelId;
    private String productId;
    private String methodCode;
    private String marketCode;
    /**
     * platform is the only numeric field in this holder and is boxed, so it stays null when unset.
     */
    private Integer platform;

    public String getChannelId() {
        return channelId;
    }

    public String getCountry() {
        return country;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public Integer getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
