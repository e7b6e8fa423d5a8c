/*
 * Shows a centred toast from layout f1, whose message container plays a 250 ms enter animation and
 * begins its exit animation one second later. LENGTH_LONG keeps the toast window up after that
 * exit starts. Here the text is set and the enter animation started before show() is called, so
 * the toast appears already animating.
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

public class AnimatedToastAlt extends Toast {

    public RelativeLayout container;
    public TextView messageView;
    public AnimationSet inAnimation;
    public AnimationSet outAnimation;
    public Handler handler = new Handler();
    public Context context;

    public AnimatedToastAlt(Context context) {
        super(context);
        this.context = context;
        inAnimation = (AnimationSet) AnimationLoader.loadAnimation(context, R.anim.ar);
        outAnimation = (AnimationSet) AnimationLoader.loadAnimation(this.context, R.anim.as);
        initView();
    }

    public void initView() {
        View view = LayoutInflater.from(context).inflate(R.layout.f1, null);
        container = view.findViewById(R.id.xm);
        messageView = view.findViewById(R.id.hx);
        setGravity(Gravity.CENTER, 0, 0);
        setDuration(Toast.LENGTH_LONG);
        setView(view);
    }

    public void showText(String text) {
        // A layout without a view with id hx makes this method do nothing.
        if (messageView != null) {
            messageView.setText(text);
            inAnimation.setDuration(250);
            container.setVisibility(View.VISIBLE);
            container.startAnimation(inAnimation);
            show();
            // The hide is posted after show(), so the container stays visible for about one second
            // from this call.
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
