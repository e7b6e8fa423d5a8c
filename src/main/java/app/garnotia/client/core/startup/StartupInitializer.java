package app.garnotia.client.core.startup;

import android.content.Context;

import app.crash.CrashHandler;
import app.garnotia.chat.core.util.stack.ActivityStack;

/**
 * The steps HodaApp runs at start, in this order.
 */
public final class StartupInitializer {

    /** Installs the crash handler first, so a failure in a later step shows its dialog. */
    public static void initialize(Context context) {
        new CrashHandler().init(context);
    }

    public static void configure(Context context) {
    }

    public static void prepare(Context context) {
    }

    public static void setUp(Context context) {
    }

    /** Registers the activity stack, which keeps the activities that are alive. */
    public static void register(Context context) {
        ActivityStack.register(context);
    }
}
