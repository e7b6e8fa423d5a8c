package com.google.android.gms.common.api;

import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * Stand-in for Play services' GoogleApiClient (play-services-base, whose clients connect to
 * Google Play services on the device, which can't be had here). It keeps the registry of live
 * clients that the sign-in hub's loader (internal.zbc) waits on. No client here has a sign-in of
 * its own to run, so maybeSignIn starts none and the loader does not wait.
 */
public abstract class GoogleApiClient {

    private static final Set<GoogleApiClient> clients = Collections.newSetFromMap(new WeakHashMap<>());

    protected GoogleApiClient() {
        synchronized (clients) {
            clients.add(this);
        }
    }

    public static Set<GoogleApiClient> getAllClients() {
        synchronized (clients) {
            return new HashSet<>(clients);
        }
    }

    /**
     * Returns whether a sign-in was started; when it was, the listener is told once it ends.
     */
    public boolean maybeSignIn(SignInConnectionListener listener) {
        return false;
    }
}
