package com.aliyun.player;

import android.view.Surface;

import com.aliyun.player.bean.ErrorInfo;

/**
 * Stand-in for the Aliyun player's IPlayer (com.aliyun.player is a native video player not
 * served by a registry): the controls and listeners of a player. Listeners are told on the main
 * thread.
 */
public interface IPlayer {

    enum ScaleMode {
        SCALE_ASPECT_FIT,
        SCALE_ASPECT_FILL,
        SCALE_TO_FILL
    }

    interface OnPreparedListener {
        void onPrepared();
    }

    interface OnRenderingStartListener {
        void onRenderingStart();
    }

    interface OnCompletionListener {
        void onCompletion();
    }

    interface OnErrorListener {
        void onError(ErrorInfo errorInfo);
    }

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnRenderingStartListener(OnRenderingStartListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setSurface(Surface surface);

    void surfaceChanged();

    void setScaleMode(ScaleMode scaleMode);

    void setLoop(boolean loop);

    void setAutoPlay(boolean autoPlay);

    void setMute(boolean mute);

    void prepare();

    void start();

    void pause();

    void stop();

    void release();
}
