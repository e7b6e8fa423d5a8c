package com.facebook.login;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.security.SecureRandom;
import java.util.Collection;
import java.util.Date;

/**
 * Stand-in for the Facebook SDK's LoginManager (the SDK is not served by a registry, and its
 * login needs the Facebook app or site, which can't be had here). A login signs in this device's
 * own Facebook user: a user id made once per install and kept in SharedPreferences, with the
 * token "fb-token:" + that id. The result reaches the registered callback on the main thread,
 * posted, as the real login's result arrives after its activity closes.
 */
public class LoginManager {

    // Facebook's tokens from a login last 60 days.
    private static final long TOKEN_LIFETIME_MILLIS = 60L * 24 * 60 * 60 * 1000;
    private static final String PREFS = "com.facebook.login.stand_in";
    private static final String KEY_USER_ID = "userId";

    private static LoginManager instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private FacebookCallback<LoginResult> callback;

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    /**
     * The read permissions asked for are granted as asked.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final String userId = deviceUserId(activity);
        final AccessToken token = new AccessToken("fb-token:" + userId, userId,
                new Date(System.currentTimeMillis() + TOKEN_LIFETIME_MILLIS));
        final FacebookCallback<LoginResult> target = callback;
        mainHandler.post(() -> {
            AccessToken.setCurrentAccessToken(token);
            if (target != null) {
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }

    private static synchronized String deviceUserId(Context context) {
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String userId = prefs.getString(KEY_USER_ID, null);
        if (userId == null) {
            userId = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_USER_ID, userId).apply();
        }
        return userId;
    }
}
