package com.opensource.svgaplayer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Stand-in for the SVGA player's SVGAImageView (com.opensource.svgaplayer is a renderer not
 * served by a registry). It draws nothing of the movie: startAnimation plays the set movie once
 * for ANIMATION_MILLIS and then tells the callback onFinished on the main thread. Without a movie
 * set, nothing starts, as with the real view.
 */
public class SVGAImageView extends ImageView {

    /** How long the stand-in takes to play one movie. */
    public static final long ANIMATION_MILLIS = 2000L;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable finish = this::onAnimationFinished;
    private SVGAVideoEntity videoItem;
    private SVGACallback callback;

    public SVGAImageView(Context context) {
        super(context);
    }

    public SVGAImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setVideoItem(SVGAVideoEntity videoItem) {
        this.videoItem = videoItem;
    }

    public void setCallback(SVGACallback callback) {
        this.callback = callback;
    }

    public void startAnimation() {
        if (videoItem == null) {
            return;
        }
        // A restart plays from the beginning again.
        mainHandler.removeCallbacks(finish);
        mainHandler.postDelayed(finish, ANIMATION_MILLIS);
    }

    private void onAnimationFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }
}
