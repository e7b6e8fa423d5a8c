/*
 * Loader callbacks for the sign-in hub activity. Creating the loader builds a zbc over all
 * GoogleApiClient instances. When that load finishes, the activity's result code and data are set
 * from two values read off it, and the activity is finished.
 */
package com.google.android.gms.auth.api.signin.internal;

import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;

import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

public final class zbw implements LoaderManager.LoaderCallbacks {
    public final SignInHubActivity zba;

    public zbw(final SignInHubActivity activity, final zbv hubCallbacks) {
        this.zba = activity;
    }

    @Override
    public final Loader onCreateLoader(int id, Bundle args) {
        return new zbc(zba, GoogleApiClient.getAllClients());
    }

    @Override
    public final void onLoadFinished(Loader loader, Object data) {
        zba.setResult(SignInHubActivity.zba(zba), SignInHubActivity.zbb(zba));
        zba.finish();
    }

    @Override
    public final void onLoaderReset(Loader loader) {}
}
