/*
 * Summarizes the cost of a video call: the current balance, the diamonds spent on the call and on
 * gifts, the call duration and a remark. Every field is boxed or a string, so each may be null,
 * and callers must check before unboxing into int or long.
 */
package com.pro.chat.hoda.bean.call;

public class HodaCallDetailBean {

    /**
     * 当前余额
     */
    private Long balance;

    /**
     * 视频通话消耗，单位钻石
     */
    private Integer callDiamond;

    /**
     * 视频通话时长
     */
    private Long duration;

    /**
     * 礼物消耗
     */
    private Integer giftDiamond;

    /**
     * 说明
     */
    private String remark;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGiftDiamond() {
        return giftDiamond;
    }

    public String getRemark() {
        return remark;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCallDiamond(Integer callDiamond) {
        this.callDiamond = callDiamond;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGiftDiamond(Integer giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
