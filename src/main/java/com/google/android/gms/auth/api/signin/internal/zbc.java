/*
 * A loader that asks each registered GoogleApiClient to start sign-in, then blocks until every
 * client that started reports back or five seconds pass. Each report arrives through onComplete,
 * which adds a permit to a shared semaphore. loadInBackground waits for as many permits as
 * sign-ins were started.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.content.Context;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.internal.SignInConnectionListener;

import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class zbc extends androidx.loader.content.AsyncTaskLoader implements SignInConnectionListener {

    private final Set zbb;
    /**
     * Starts with no permits; each permit stands for one finished sign-in.
     */
    private final Semaphore zba = new Semaphore(0);

    public zbc(Context context, Set clients) {
        super(context);
        this.zbb = clients;
    }

    // Waits up to five seconds for every client that started a sign-in.
    @Override
    public final Object loadInBackground() {
        int i = 0;
        for (GoogleApiClient googleApiClient : (Set<GoogleApiClient>) zbb) {
            if (googleApiClient.maybeSignIn(this)) {
                i++;
            }
        }

        try {
            // If no client started a sign-in, i is 0 and tryAcquire returns at once. A false
            // result from a timeout is ignored, so the load ends with null either way.
            zba.tryAcquire(i, 5, TimeUnit.SECONDS);
            return null;
        } catch (InterruptedException interruptedException) {
            Thread.currentThread().interrupt();
            return null;
        }
    }

    @Override
    public final void onComplete() {
        zba.release();
    }

    @Override
    public final void onStartLoading() {
        // Permits left over from an earlier load are discarded, so they cannot count toward this
        // load's clients.
        zba.drainPermits();
        forceLoad();
    }
}
