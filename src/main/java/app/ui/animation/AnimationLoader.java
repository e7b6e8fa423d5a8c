/*
 * Passes the id straight to AnimationUtils.loadAnimation, which builds a new Animation on each
 * call and throws for an unknown id.
 */
package app.ui.animation;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

/**
 * Inflates the app's view animations from res/anim.
 */
public final class AnimationLoader {

    public static Animation loadAnimation(Context context, int animId) {
        return AnimationUtils.loadAnimation(context, animId);
    }
}
