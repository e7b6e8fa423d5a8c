package com.google.android.gms.common.api.internal;

/**
 * Stand-in for Play services' SignInConnectionListener (play-services-base, which needs Google
 * Play services on the device and is not used here): told when a client's sign-in has finished.
 */
public interface SignInConnectionListener {

    void onComplete();
}
