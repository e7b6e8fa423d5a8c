package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.auth.api.signin.internal.Storage;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * Stand-in for Play services' GoogleSignInClient (play-services-auth, which signs in through
 * Google Play services, not to be had here). Its sign-in intent opens the stand-in hub
 * internal.SignInHubActivity; signing out and revoking forget the signed-in account.
 */
public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, SignInHubActivity.class)
                .setAction(SignInHubActivity.ACTION_SIGN_IN)
                .putExtra(SignInHubActivity.EXTRA_REQUEST_ID_TOKEN, options.idTokenRequested);
    }

    public Task<Void> signOut() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }

    public Task<Void> revokeAccess() {
        Storage.getInstance(context).clear();
        return Tasks.forResult(null);
    }
}
