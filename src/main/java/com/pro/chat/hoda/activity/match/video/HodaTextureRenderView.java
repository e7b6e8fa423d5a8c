/*
 * Adapts TextureView surface-texture events to the SurfaceListener interface, exposing itself as
 * the render view through SurfaceHost. When the texture becomes available it wraps it in a new
 * Surface, keeps it in a field and hands it to the listener; on destruction the listener is told
 * first, then that Surface is released. Events arriving before attachListener are not forwarded.
 */
package com.pro.chat.hoda.activity.match.video;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import app.call.view.SurfaceListener;
import app.call.view.SurfaceHost;

/**
 *  TextureView
 *
 */

public class HodaTextureRenderView extends TextureView implements TextureView.SurfaceTextureListener, SurfaceHost {

    public SurfaceListener callback;
    /**
     * The Surface built from the current SurfaceTexture; kept so it can be released when the
     * texture is destroyed.
     */
    public Surface surface;

    public HodaTextureRenderView(Context context) {
        super(context);
        addSurfaceListener(context);
    }

    public HodaTextureRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addSurfaceListener(context);
    }

    public final void addSurfaceListener(Context context) {
        setSurfaceTextureListener(this);
    }

    @Override
    public void attachListener(SurfaceListener listener) {
        callback = listener;
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // A new Surface wraps each available texture, so every availability event pairs with one
        // release in onSurfaceTextureDestroyed.
        surface = new Surface(surfaceTexture);
        if (callback != null) callback.onSurfaceReady(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        // Only the size is forwarded; the existing Surface keeps being used.
        if (callback != null) callback.onSizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // The listener is told first, so it stops rendering before the Surface is released.
        // Assumes onSurfaceTextureAvailable has already run, so surface is set.
        if (callback != null) callback.onSurfaceDestroyed();
        surface.release();
        // Returning false tells TextureView not to release the SurfaceTexture itself after this
        // callback.
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

}
