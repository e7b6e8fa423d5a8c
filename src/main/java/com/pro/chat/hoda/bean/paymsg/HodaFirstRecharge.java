/*
 * Holds the offer's product, title, diamonds and bonus, and its price as a currency plus
 * currentPrice. It has only getters, so none of its methods change its fields.
 */
package com.pro.chat.hoda.bean.paymsg;

/**
 * The first-recharge offer. FirstRechargeHelper copies it into a HodaProductInfo.
 */
public class HodaFirstRecharge {

    private String productId;

    private String title;

    private int diamond;

    private int bonus;

    private String currency;

    /**
     * A boxed Long, so it can be null when no price is set, while diamond and bonus read 0.
     */
    private Long currentPrice;

    private String promotion;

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

    public String getProductId() {
        return productId;
    }

    public String getPromotion() {
        return promotion;
    }

    public String getTitle() {
        return title;
    }
}
