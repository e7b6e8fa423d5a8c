package com.pro.chat.hoda.bean.user;

/**
 * The login answer. HodaPrefs keeps it as JSON text; every request sends the access token.
 */
public class HodaAuthToken {

    private String accessToken;
    /** When the token stops being accepted, in epoch milliseconds. */
    private Long expireTime;

    public String getAccessToken() {
        return accessToken;
    }

    public Long getExpireTime() {
        return expireTime;
    }
}
