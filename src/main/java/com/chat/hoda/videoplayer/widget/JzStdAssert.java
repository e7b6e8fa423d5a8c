package com.chat.hoda.videoplayer.widget;

import android.content.Context;
import android.util.AttributeSet;

import cn.jzvd.JzvdStd;

/**
 * JzvdStd that reports when playback starts, ends and fails to a StateCallBack, and can mute the
 * video it plays.
 */
public class JzStdAssert extends JzvdStd {

    private StateCallBack stateCallBack;

    public JzStdAssert(Context context) {
        super(context);
    }

    public JzStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStateCallBack(StateCallBack stateCallBack) {
        this.stateCallBack = stateCallBack;
    }

    /**
     * Turns the sound of the playing video off (the silent splash and recharge videos, a mock
     * call without voice). Callers call it from onPlayStart, when the player exists.
     */
    public void mute() {
        mediaInterface.setVolume(0f, 0f);
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();
        if (stateCallBack != null) {
            stateCallBack.onPlayStart();
        }
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();
        if (stateCallBack != null) {
            stateCallBack.onPlayComplete();
        }
    }

    @Override
    public void onStateError() {
        super.onStateError();
        if (stateCallBack != null) {
            stateCallBack.onPlayError();
        }
    }

    public interface StateCallBack {

        // Playback has started (also after a resume).
        void onPlayStart();

        // Playback reached the end of the video.
        void onPlayComplete();

        // The player reported an error.
        void onPlayError();
    }
}
