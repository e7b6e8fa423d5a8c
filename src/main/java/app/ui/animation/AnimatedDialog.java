/*
 * Shows a dialog whose content view plays an enter animation each time the dialog starts and an
 * exit animation before it closes. Cancelling goes through dismissWithAnimation, which records
 * whether a cancel was asked for and starts the exit animation. The listener on that animation
 * hides the content and then closes the dialog through the base class, picking cancel or dismiss
 * from the recorded flag. The content and title views are looked up in onCreate, so the exit path
 * needs onCreate to have run first.
 */
package app.ui.animation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;
import android.widget.TextView;

import com.pro.chat.hoda.R;

public class AnimatedDialog extends Dialog {

    public AnimationSet showAnimation;
    public AnimationSet hideAnimation;
    public Animation fadeOutAnimation;

    public View contentView;

    public TextView titleView;
    public String title;

    public boolean cancelRequested;

    /**
     * The back key cancels the dialog, and so animates it out, but touches outside the window do
     * not close it.
     */
    public AnimatedDialog(Context context) {
        super(context, R.style.a39);
        setCancelable(true);
        setCanceledOnTouchOutside(false);

        showAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.ar);
        hideAnimation = (AnimationSet) AnimationLoader.loadAnimation(getContext(), R.anim.as);
        hideAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                contentView.setVisibility(View.INVISIBLE);
                // Posting the close to the view's queue lets it run after this callback returns.
                // Calling the base class methods avoids re-entering the overridden cancel, which
                // would start the exit animation again.
                contentView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (cancelRequested) {
                            AnimatedDialog.super.cancel();
                        } else {
                            AnimatedDialog.super.dismiss();
                        }
                    }
                });
            }
        });

        fadeOutAnimation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                // Alpha falls linearly from 1 to 0 over the 120 ms; at an interpolatedTime of 0.5
                // the window is half transparent.
                params.alpha = 1 - interpolatedTime;
                getWindow().setAttributes(params);
            }
        };
        fadeOutAnimation.setDuration(120);
    }

    @Override
    public void cancel() {
        dismissWithAnimation(true);
    }

    /**
     * Needs contentView, which is set in onCreate. Only cancel is overridden, so a plain dismiss()
     * closes the dialog at once without this animation.
     */
    public final void dismissWithAnimation(boolean requestCancel) {
        cancelRequested = requestCancel;
        contentView.startAnimation(hideAnimation);
    }

    public AnimatedDialog setTitleText(String title) {
        this.title = title;
        if (titleView != null && title != null) {
            titleView.setText(title);
        }
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ey);
        contentView = getWindow().getDecorView().findViewById(android.R.id.content);
        titleView = findViewById(R.id.a1j);
        // Reapplies a title that was given before onCreate, when titleView was still null.
        setTitleText(title);
    }

    @Override
    public void onStart() {
        // The hide animation left the content invisible if this dialog was shown before.
        contentView.setVisibility(View.VISIBLE);
        contentView.startAnimation(showAnimation);
    }

}
