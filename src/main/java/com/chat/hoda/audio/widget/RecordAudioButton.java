/*
 * Turns one press into recording callbacks: a single start on touch down, a will-cancel or
 * continue each time the finger crosses the button's edge, and a single stop when the finger lifts
 * or the gesture is cancelled. Without a callback the button behaves as a plain button.
 */
package com.chat.hoda.audio.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatButton;

/**
 * Hold to record: pressing starts a recording, letting go stops it; sliding off the button while
 * holding asks to cancel it, and sliding back goes on recording.
 */
public class RecordAudioButton extends AppCompatButton {

    private OnVoiceButtonCallBack callBack;
    /**
     * True while the finger is outside the button, so that each crossing of the edge is reported
     * once rather than on every move.
     */
    private boolean cancelling;

    public RecordAudioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnVoiceButtonCallBack(OnVoiceButtonCallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (callBack == null) {
            return super.onTouchEvent(event);
        }
        // With a callback every event is consumed and super is skipped, so click listeners do not
        // fire. setPressed alone keeps the pressed look.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                setPressed(true);
                // Reset so that a new press never starts in the cancel state left by the last one.
                cancelling = false;
                callBack.onStartRecord();
                break;
            case MotionEvent.ACTION_MOVE:
                // Coordinates are relative to the button: with a width of 200, an x of -5 or 210
                // is outside and 0 to 200 is inside.
                boolean outside = event.getX() < 0 || event.getX() > getWidth()
                        || event.getY() < 0 || event.getY() > getHeight();
                if (outside && !cancelling) {
                    cancelling = true;
                    callBack.onWillCancelRecord();
                } else if (!outside && cancelling) {
                    cancelling = false;
                    callBack.onContinueRecord();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                // onStopRecord does not say whether the finger was outside, so the callback must
                // remember whether its last call was onWillCancelRecord.
                callBack.onStopRecord();
                break;
            default:
                break;
        }
        return true;
    }

    public interface OnVoiceButtonCallBack {

        void onStartRecord();

        void onWillCancelRecord();

        void onStopRecord();

        void onContinueRecord();
    }
}
