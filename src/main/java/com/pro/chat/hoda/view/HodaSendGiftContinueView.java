/*
 * Shows a combo counter with a 20-second draining progress bar for sending the same gift again and
 * again. While the view is hidden, showGift starts a fresh run at count 1; while it is visible,
 * showGift adds one and restarts the countdown. The animator's update listener drains the bar,
 * then hides the view and calls onFinished on the ContinueListener when the bar reaches zero. The
 * send button passes the latest gift back through onContinueSend.
 */
package com.pro.chat.hoda.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.bean.gift.HodaGiftResource;

public class HodaSendGiftContinueView extends ConstraintLayout {

    public TextView countText;
    public HodaProgressBar progressBar;
    public ContinueListener listener;
    public int continueCount;
    public HodaGiftResource giftResource;
    public ValueAnimator animator;

    public HodaSendGiftContinueView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HodaSendGiftContinueView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(getContext()).inflate(R.layout.gc, this, true);
        initViews();
    }

    private void onSendButtonClick(View view) {
        if (listener != null) {
            // Sends the gift from the latest showGift call, which is null before the first one.
            listener.onContinueSend(giftResource);
        }
    }

    public synchronized void showGift(HodaGiftResource giftResource) {
        this.giftResource = giftResource;
        //增加连击数
        if (getVisibility() == View.INVISIBLE) {
            continueCount = 1;
            countText.setText(String.valueOf(continueCount));
            setVisibility(View.VISIBLE);
        } else {
            ++continueCount;
            countText.setText(String.valueOf(continueCount));
            //上一个动画取消
            if (animator != null && animator.isStarted()) {
                // Cancelling the previous run stops its listener from hiding the view while the
                // new countdown runs.
                animator.cancel();
            }
        }
        //进度倒计时
        animator = ValueAnimator.ofInt(0, 100);
        // Every send restarts a full 20000 ms countdown from 100.
        animator.setDuration(10 * 2 * 1000);
        animator.start();
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // A missing or blocked listener skips the whole frame, so neither the bar update
                // nor the end check runs for it.
                if (listener == null || listener.isBlocked()) {
                    return;
                }
                int updateValue = (Integer) animation.getAnimatedValue();
                // Reverses the animated value so the bar drains: an animated value of 25 shows 75
                // percent.
                int currentValue = 100 - updateValue;
                progressBar.setCurrentPercent(currentValue);
                // Only the end of the run drops below 1; hiding here makes the next showGift start
                // a new combo at 1.
                if (currentValue < 1) {
                    //进度结束
                    setVisibility(View.INVISIBLE);
                    animator = null;
                    if (listener != null) {
                        listener.onFinished();
                    }
                }
            }
        });
    }

    public void setListener(ContinueListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        countText = findViewById(R.id.a2z);
        progressBar = findViewById(R.id.wr);
        progressBar.setMaxPercent(100);
        TextView sendButton = findViewById(R.id.gq);
        sendButton.setOnClickListener(this::onSendButtonClick);
    }

    public interface ContinueListener {

        boolean isBlocked();

        void onContinueSend(HodaGiftResource giftResource);

        void onFinished();
    }
}
