package app.chat.lib.core.util;

import android.os.SystemClock;

import app.chat.lib.core.tracker.EventReporter;

/**
 * The signed-in user's session on the main screen: started when the main screen is set up,
 * stopped on logout. Each start and stop is reported as an event; the stop carries the length in
 * seconds.
 */
public final class SessionManager {

    private static final SessionManager INSTANCE = new SessionManager();

    /**
     * elapsedRealtime at start, 0 while no session runs.
     */
    private long startTime;

    public static SessionManager getInstance() {
        return INSTANCE;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
        EventReporter.getInstance().report("session_start");
    }

    /**
     * A stop without a running session does nothing.
     */
    public void stop() {
        if (startTime == 0) {
            return;
        }
        long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
        startTime = 0;
        EventReporter.getInstance().report("session_end " + seconds + "s");
    }
}
