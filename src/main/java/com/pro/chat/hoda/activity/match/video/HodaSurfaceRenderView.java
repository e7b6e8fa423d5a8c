/*
 * Adapts SurfaceView holder callbacks to the SurfaceListener interface, exposing itself as the
 * render view through SurfaceHost. Events are forwarded only after attachListener sets a listener;
 * ones that arrive earlier are dropped. On destruction the listener is notified before the
 * holder's Surface is released.
 */
package com.pro.chat.hoda.activity.match.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import app.call.view.SurfaceListener;
import app.call.view.SurfaceHost;

/**
 * Surface View
 *
 */

public class HodaSurfaceRenderView extends SurfaceView implements SurfaceHolder.Callback, SurfaceHost {

    public SurfaceListener callback;

    public HodaSurfaceRenderView(Context context) {
        super(context);
        addSurfaceCallback(context);
    }

    public HodaSurfaceRenderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        addSurfaceCallback(context);
    }

    public final void addSurfaceCallback(Context context) {
        // Registering in both constructors means surface events reach this view however it is
        // created.
        getHolder().addCallback(this);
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
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // The holder's own Surface is passed on, so no extra Surface is created here, unlike the
        // texture variant.
        if (callback != null) callback.onSurfaceReady(surfaceHolder.getSurface());
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        if (callback != null) callback.onSizeChanged(width, height);
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        // The listener is told first, so it stops rendering before the Surface is released.
        if (callback != null) callback.onSurfaceDestroyed();
        // The null check covers a holder whose Surface is already gone.
        if (surfaceHolder.getSurface() != null) surfaceHolder.getSurface().release();
    }
}
