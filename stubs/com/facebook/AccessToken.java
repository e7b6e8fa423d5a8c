package com.facebook;

import java.util.Date;

/**
 * Stand-in for the Facebook SDK's AccessToken (the SDK is not served by a registry, and real
 * tokens come from Facebook's servers). A token is issued by this stand-in's login
 * (login.LoginManager) as "fb-token:" + the user id, and is kept as the current token in memory
 * for the life of the process.
 */
public final class AccessToken {

    private static AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Date expires;

    public AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public boolean isExpired() {
        return new Date().after(expires);
    }
}
