/*
 * Holds one product's catalogue data (id, diamonds, bonus, VIP days, price) together with the
 * display texts built from it. Every field has a getter, and every field except vipDays has a
 * setter. Numbers kept as int read 0 when unset, while the price and all texts can be null.
 */
package com.pro.chat.hoda.bean.paymsg;

/**
 * A diamond or VIP product. ProductInfoUtil.buildProductTitles fills in the display texts (title,
 * subTitle, shortTitle, paySuccessfulTips); localPrice is the store's localized price, when known.
 */
public class HodaProductInfo {

    private String productId;

    private String title;

    private String subTitle;

    private String shortTitle;

    /**
     * Stays 0 when unset, since it is an int.
     */
    private int diamond;

    private int bonus;

    /**
     * Number of VIP days; 36500 means lifetime.
     */
    private int vipDays;

    private String currency;

    /**
     * Boxed, so null means there is no price, which is different from a price of 0.
     */
    private Long currentPrice;

    /**
     * Null until setLocalPrice is called.
     */
    private String localPrice;

    private String promotion;

    private String paySuccessfulTips;

    public int getBonus() {
        return bonus;
    }

    public String getCurrency() {
        return currency;
    }

    public Long getCurrentPrice() {
        return currentPrice;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getLocalPrice() {
        return localPrice;
    }

    public String getPaySuccessfulTips() {
        return paySuccessfulTips;
    }

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getShortTitle() {
        return shortTitle;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public int getVipDays() {
        return vipDays;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setCurrentPrice(Long currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setLocalPrice(String localPrice) {
        this.localPrice = localPrice;
    }

    public void setPaySuccessfulTips(String paySuccessfulTips) {
        this.paySuccessfulTips = paySuccessfulTips;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setPromotion(String promotion) {
        this.promotion = promotion;
    }

    public void setShortTitle(String shortTitle) {
        this.shortTitle = shortTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
