/*
 * Holds the result of setting up a call channel: a token for each side, the channel id, and an
 * errorCode with a message. The fields are plain values with no checks. channelId is boxed and may
 * be null, while errorCode is a primitive and reads 0 when never set.
 */
package com.pro.chat.hoda.bean.call;

public class HodaCallChannelBean {
    private String calleeToken;
    private String callerToken;
    private Long channelId;
    private int errorCode;
    private String message;

    public String getCalleeToken() {
        return calleeToken;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public Long getChannelId() {
        return channelId;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setCallerToken(String callerToken) {
        this.callerToken = callerToken;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
