/*
 * Carries one message's trade and payment details as mutable fields with plain getters and
 * setters: ids, amounts, currency, type, product, channel, region, text and bonus. Every field
 * except bonus uses a boxed or reference type and stays null until set. bonus is a primitive int
 * that defaults to 0, so a missing bonus cannot be told apart from a zero one.
 */
package com.pro.chat.hoda.bean.common;

public class HodaOfficialMessage {

    private Long tradeId;
    private Long amount;
    private String currency;
    private Long fbAmount;
    private Integer type;
    private String productId;
    private String channelName;
    private String region;
    private String content;
    private int bonus;

    /**
     * May return null; assigning it straight to a long unboxes it and throws NullPointerException.
     */
    public Long getAmount() {
        return amount;
    }

    public int getBonus() {
        return bonus;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    /**
     * Same null caveat as getAmount when unboxed.
     */
    public Long getFbAmount() {
        return fbAmount;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegion() {
        return region;
    }

    public Long getTradeId() {
        return tradeId;
    }

    /**
     * May return null; unboxing it into an int throws NullPointerException.
     */
    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setFbAmount(Long fbAmount) {
        this.fbAmount = fbAmount;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setTradeId(Long tradeId) {
        this.tradeId = tradeId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
