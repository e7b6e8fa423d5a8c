package com.pro.chat.hoda.activity.match.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.widget.FrameLayout;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.source.UrlSource;

import app.call.view.SurfaceHost;
import app.call.view.SurfaceListener;

/**
 * Video of a match card: an Aliyun player drawing into a surface or texture render view, which
 * setSurfaceType adds as the only child. init must run before the other calls; setDataSource
 * prepares the source at once, so with auto-play on it starts by itself.
 */
public class HodaAliyunRenderView extends FrameLayout implements SurfaceListener {

    public enum SurfaceType {
        SURFACE_VIEW,
        TEXTURE_VIEW
    }

    public AliPlayer aliPlayer;
    public SurfaceHost renderView;
    /**
     * When set, stop hides the render view so the last frame does not stay on screen.
     */
    public boolean clearFrameWhenStop;

    public HodaAliyunRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call replaces the player; the previous one is released.
     */
    public void init(Context context) {
        if (aliPlayer != null) {
            aliPlayer.release();
        }
        aliPlayer = AliPlayerFactory.createAliPlayer(context);
    }

    public void configure(boolean clearFrameWhenStop) {
        this.clearFrameWhenStop = clearFrameWhenStop;
    }

    public void setSurfaceType(SurfaceType surfaceType) {
        removeAllViews();
        renderView = surfaceType == SurfaceType.TEXTURE_VIEW
                ? new HodaTextureRenderView(getContext())
                : new HodaSurfaceRenderView(getContext());
        renderView.attachListener(this);
        addView(renderView.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataSource(UrlSource urlSource) {
        aliPlayer.setDataSource(urlSource);
        aliPlayer.prepare();
    }

    public void setLoop(boolean loop) {
        aliPlayer.setLoop(loop);
    }

    public void setAutoPlay(boolean autoPlay) {
        aliPlayer.setAutoPlay(autoPlay);
    }

    public void setMute(boolean mute) {
        aliPlayer.setMute(mute);
    }

    public void setScaleModel(IPlayer.ScaleMode scaleMode) {
        aliPlayer.setScaleMode(scaleMode);
    }

    public void setOnPreparedListener(IPlayer.OnPreparedListener listener) {
        aliPlayer.setOnPreparedListener(listener);
    }

    public void setOnCompletionListener(IPlayer.OnCompletionListener listener) {
        aliPlayer.setOnCompletionListener(listener);
    }

    public void setOnErrorListener(IPlayer.OnErrorListener listener) {
        aliPlayer.setOnErrorListener(listener);
    }

    public void start() {
        if (renderView != null) {
            renderView.getView().setVisibility(VISIBLE);
        }
        aliPlayer.start();
    }

    /**
     * The screen pauses every card when it closes, also one that never played.
     */
    public void pause() {
        if (aliPlayer != null) {
            aliPlayer.pause();
        }
    }

    public void stop() {
        aliPlayer.stop();
        if (clearFrameWhenStop && renderView != null) {
            renderView.getView().setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onSurfaceReady(Surface surface) {
        aliPlayer.setSurface(surface);
    }

    @Override
    public void onSizeChanged(int width, int height) {
        aliPlayer.surfaceChanged();
    }

    @Override
    public void onSurfaceDestroyed() {
        aliPlayer.setSurface(null);
    }
}
