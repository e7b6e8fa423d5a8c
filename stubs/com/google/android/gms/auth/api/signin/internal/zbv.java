package com.google.android.gms.auth.api.signin.internal;

/**
 * Stand-in for the sign-in hub's callbacks that Play services hands to its loader callbacks zbw
 * (play-services-auth, not usable without Google Play services). The hub's result is read back
 * through SignInHubActivity.zba / zbb, so these callbacks hold nothing.
 */
public final class zbv {
}
