package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.security.SecureRandom;

/**
 * Stand-in for Play services' sign-in Storage (play-services-auth, not usable without Google Play
 * services): keeps the signed-in account in SharedPreferences. It also keeps this device's own
 * Google account id, made once per install, which stays through sign-out so that every sign-in
 * on the device is the same account.
 */
public class Storage {

    private static final String PREFS = "com.google.android.gms.signin";
    private static final String KEY_DEVICE_ACCOUNT_ID = "deviceAccountId";
    private static final String KEY_ACCOUNT_ID = "googleSignInAccountId";
    private static final String KEY_ID_TOKEN = "googleSignInIdToken";

    private final SharedPreferences prefs;

    private Storage(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static Storage getInstance(Context context) {
        return new Storage(context);
    }

    public synchronized String getDeviceAccountId() {
        String id = prefs.getString(KEY_DEVICE_ACCOUNT_ID, null);
        if (id == null) {
            id = Long.toString(new SecureRandom().nextLong() & Long.MAX_VALUE);
            prefs.edit().putString(KEY_DEVICE_ACCOUNT_ID, id).apply();
        }
        return id;
    }

    public GoogleSignInAccount getSavedDefaultGoogleSignInAccount() {
        String id = prefs.getString(KEY_ACCOUNT_ID, null);
        if (id == null) {
            return null;
        }
        return new GoogleSignInAccount(id, prefs.getString(KEY_ID_TOKEN, null));
    }

    public void saveDefaultGoogleSignInAccount(GoogleSignInAccount account) {
        prefs.edit()
                .putString(KEY_ACCOUNT_ID, account.getId())
                .putString(KEY_ID_TOKEN, account.getIdToken())
                .apply();
    }

    public void clear() {
        prefs.edit().remove(KEY_ACCOUNT_ID).remove(KEY_ID_TOKEN).apply();
    }
}
