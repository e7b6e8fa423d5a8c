/*
 * Mutable holder for a gift request, made of a gift id, a receiver id, a channel id and a sign
 * string, stored as given with no checks.
 */
package com.pro.chat.hoda.bean.params;

public class HodaGiftParams {

    private String  giftId;
    private Long    recvId;
    private Long    channelId;
    /**
     * Nothing here computes or checks sign; the holder only keeps whatever string the caller sets.
     */
    private String  sign;

    public Long getChannelId() {
        return channelId;
    }

    public String getGiftId() {
        return giftId;
    }

    public Long getRecvId() {
        return recvId;
    }

    public String getSign() {
        return sign;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvId(Long recvId) {
        this.recvId = recvId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
