/*
 * Carries a gift id together with two boxed Integer amounts, userConsumed and anchorIncome, as
 * plain fields that stay null until their setters are called.
 */
package com.pro.chat.hoda.bean.gift;

public class HodaGiftSendBean {
    private String giftId;
    private Integer userConsumed;
    private Integer anchorIncome;

    public Integer getAnchorIncome() {
        return anchorIncome;
    }

    public String getGiftId() {
        return giftId;
    }

    public Integer getUserConsumed() {
        return userConsumed;
    }

    public void setAnchorIncome(Integer anchorIncome) {
        this.anchorIncome = anchorIncome;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setUserConsumed(Integer userConsumed) {
        this.userConsumed = userConsumed;
    }
}
