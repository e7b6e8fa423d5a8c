package app.chat.main.core.util;

import android.app.Activity;

import app.recharge.dialog.SvgaAnimDialog;

/**
 * Plays a sent gift's SVGA effect over the screen (chat and calls).
 */
public final class GiftEffectHelper {

    private static final GiftEffectHelper instance = new GiftEffectHelper();

    public static GiftEffectHelper getInstance() {
        return instance;
    }

    /**
     * The effect file is the one named after the gift in the cache's "download" folder, as the
     * gift panel keeps it; without it, or with the activity going away, nothing plays.
     */
    public void show(Activity activity, String giftName) {
        SvgaAnimDialog dialog = SvgaAnimDialog.create(activity, giftName);
        if (dialog != null) {
            dialog.show();
        }
    }
}
