package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import e.r.a.a;
import e.r.b.b;

public final class zbw implements a.a_2 {
    public final SignInHubActivity zba;

    public zbw(final SignInHubActivity activity, final zbv hubCallbacks) {
        this.zba = activity;
    }

    @Override
    public final b onCreateLoader(int id, Bundle args) {
        // The loader waits on every client registered at the moment it is created.
        return new zbc(zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(b loader, Object data) {
        // Runs when the wait ends, whether or not every client finished, then closes the hub.
        zba.setResult(SignInHubActivity.zba(zba), SignInHubActivity.zbb(zba));
        zba.finish();
    }

    @Override
    public final void onLoaderReset(b loader) {}
}
