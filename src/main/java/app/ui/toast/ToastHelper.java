/*
 * Holds one lazily created instance of each animated toast type and limits how often any of them
 * is shown. All three show methods share the same 500 ms window, so showing one type can suppress
 * a call to another.
 */
package app.ui.toast;

import android.content.Context;

public class ToastHelper {

    public static AnimatedToast animatedToast;
    public static AnimatedToastCompact compactToast;
    public static AnimatedToastAlt altToast;

    public static long lastShowTime;

    /**
     * Returns true within 500 ms of the last accepted show, without moving that time: if a toast
     * was shown at 1000, a call at 1300 is refused and a call at 1500 is accepted.
     */
    public static boolean isThrottled() {
        long now = System.currentTimeMillis();
        if (now - lastShowTime < 500) {
            return true;
        }
        lastShowTime = now;
        return false;
    }

    public static void showAlt(Context context, String text) {
        if (!isThrottled()) {
            // Each toast is created once and keeps the application context of that first call.
            if (altToast == null) {
                altToast = new AnimatedToastAlt(context.getApplicationContext());
            }
            altToast.showText(text);
        }
    }

    public static void showCompact(Context context, String text) {
        if (!isThrottled()) {
            if (compactToast == null) {
                compactToast = new AnimatedToastCompact(context.getApplicationContext());
            }
            compactToast.showText(text);
        }
    }

    public static void showAnimated(Context context, String text) {
        if (!isThrottled()) {
            if (animatedToast == null) {
                animatedToast = new AnimatedToast(context.getApplicationContext());
            }
            animatedToast.showText(text);
        }
    }
}
