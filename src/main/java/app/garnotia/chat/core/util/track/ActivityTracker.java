package app.garnotia.chat.core.util.track;

import android.app.Activity;

import app.chat.lib.core.tracker.EventReporter;

/**
 * Page tracking: the screens call track from onResume, and each call reports the page shown.
 */
public final class ActivityTracker {

    public static void track(Activity activity) {
        EventReporter.getInstance().report("page " + activity.getClass().getSimpleName());
    }
}
