/*
 * Pairs two string identifiers, a common id and a channel id, in a mutable holder; both are null
 * until their setters run.
 */
package com.pro.chat.hoda.bean.common;

public class HodaVideoWarringMessage {

    private String commonId;
    private String channelId;

    public String getChannelId() {
        return channelId;
    }

    public String getCommonId() {
        return commonId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCommonId(String commonId) {
        this.commonId = commonId;
    }


}
