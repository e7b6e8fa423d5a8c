/*
 * Text view that counts elapsed seconds from zero once started. startTimer subscribes to a
 * one-second interval that is delivered on the main thread. Each tick is shown through formatTime,
 * which also records the last shown second so getTimeCount can report it.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import app.garnotia.util.AppUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class HodaChronometerText extends AppCompatTextView {

    public HodaChronometerText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaChronometerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(AppUtils.formatDuration(0L));
    }

    public Disposable timerDisposable;
    public long          timeCount = 0;

    private void showTime(Long second) throws Exception {
        if (second == null) {
            return;
        }
        setText(formatTime(second));
    }

    /**
     * Storing the second is a side effect, so timeCount holds whatever was last formatted, not
     * only timer ticks.
     */
    public final String formatTime(Long showSecond) {
        timeCount = showSecond;
        return AppUtils.formatDuration(showSecond);
    }

    public long getTimeCount() {
        return timeCount;
    }

    /**
     * The handle is kept so stopTimer can end this subscription; a running one is ended first.
     */
    public void startTimer() {
        stopTimer();
        //开启计时
        timerDisposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showTime);
    }

    /**
     * Disposing keeps the reference and leaves the shown text as it is, so the display freezes at
     * the last second.
     */
    public void stopTimer() {
        if (timerDisposable != null) {
            timerDisposable.dispose();
        }
    }
}
