/*
 * Shows a centred toast whose message container plays a 250 ms enter animation and starts its exit
 * animation one second later. The toast is set to LENGTH_LONG, so its window stays up after the
 * container's exit animation has begun. This variant inflates layout f0 and calls show() before it
 * sets the text and starts the enter animation.
 */
package app.ui.toast;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationSet;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pro.chat.hoda.R;

import app.ui.animation.AnimationLoader;

public class AnimatedToast extends Toast {

    public RelativeLayout container;
    public TextView messageView;
    public AnimationSet inAnimation;
    public AnimationSet outAnimation;
    public Handler handler = new Handler();
    public Context context;

    public AnimatedToast(Context context) {
        super(context);
        this.context = context;
        inAnimation = (AnimationSet) AnimationLoader.loadAnimation(context, R.anim.ar);
        outAnimation = (AnimationSet) AnimationLoader.loadAnimation(this.context, R.anim.as);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.f0, null);
        container = view.findViewById(R.id.xm);
        messageView = view.findViewById(R.id.hx);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(LENGTH_LONG);
        setView(view);
    }

    public void showText(String text) {
        // A layout without a view with id hx makes this method do nothing.
        if (messageView != null) {
            show();
            messageView.setText(text);
            inAnimation.setDuration(250);
            container.setVisibility(View.VISIBLE);
            container.startAnimation(inAnimation);
            // Each call posts its own hide, which runs one second after that call.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    container.setVisibility(View.INVISIBLE);
                    container.startAnimation(outAnimation);
                }
            }, 1000);
        }
    }
}
