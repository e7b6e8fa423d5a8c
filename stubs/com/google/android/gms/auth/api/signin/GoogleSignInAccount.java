package com.google.android.gms.auth.api.signin;

/**
 * Stand-in for Play services' GoogleSignInAccount (play-services-auth, which signs in through
 * Google Play services and Google's servers, neither of which can be had here): the account the
 * stand-in sign-in hub (internal.SignInHubActivity) signs in. The id token is present only when
 * the options asked for one.
 */
public class GoogleSignInAccount {

    private final String id;
    private final String idToken;

    public GoogleSignInAccount(String id, String idToken) {
        this.id = id;
        this.idToken = idToken;
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }
}
