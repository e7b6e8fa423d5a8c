package com.pro.chat.hoda.bean.call;

/**
 * Holds a call token and its expiry value expireTs. expireTs is a primitive int and reads 0 when
 * never set.
 */
public class HodaCallTokenBean {
    private int expireTs;
    private String token;

    public int getExpireTs() {
        return expireTs;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTs(int expireTs) {
        this.expireTs = expireTs;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
