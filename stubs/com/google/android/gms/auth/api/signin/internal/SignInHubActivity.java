package com.google.android.gms.auth.api.signin.internal;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

/**
 * Stand-in for Play services' sign-in hub activity (play-services-auth, which hands the sign-in
 * to Google Play services and Google's account chooser, neither of which can be had here). It
 * signs in this device's own Google account (Storage.getDeviceAccountId), with the id token
 * "google-id-token:" + the id when the options asked for one, keeps it as the last signed-in
 * account, and then runs the first commit's loader zbw/zbc, whose onLoadFinished hands the result
 * back through zba / zbb and closes the hub.
 */
public class SignInHubActivity extends FragmentActivity {

    public static final String ACTION_SIGN_IN = "com.google.android.gms.auth.GOOGLE_SIGN_IN";
    public static final String EXTRA_REQUEST_ID_TOKEN = "requestIdToken";
    public static final String EXTRA_ACCOUNT_ID = "googleSignInAccountId";
    public static final String EXTRA_ID_TOKEN = "googleSignInIdToken";

    private int resultCode = RESULT_CANCELED;
    private Intent resultData;

    public static int zba(SignInHubActivity activity) {
        return activity.resultCode;
    }

    public static Intent zbb(SignInHubActivity activity) {
        return activity.resultData;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Storage storage = Storage.getInstance(this);
        String id = storage.getDeviceAccountId();
        boolean idTokenRequested = getIntent().getBooleanExtra(EXTRA_REQUEST_ID_TOKEN, false);
        GoogleSignInAccount account = new GoogleSignInAccount(id, idTokenRequested ? "google-id-token:" + id : null);
        storage.saveDefaultGoogleSignInAccount(account);

        resultData = new Intent()
                .putExtra(EXTRA_ACCOUNT_ID, account.getId())
                .putExtra(EXTRA_ID_TOKEN, account.getIdToken());
        resultCode = RESULT_OK;

        LoaderManager.getInstance(this).initLoader(0, null, new zbw(this, new zbv()));
    }
}
