package app.chat.lib.core.tracker;

/**
 * Switches event collection on for the main screen's lifetime: EventReporter keeps events only
 * between init and release.
 */
public final class AnalyticsManager {

    private static final AnalyticsManager INSTANCE = new AnalyticsManager();

    private boolean started;

    public static AnalyticsManager getInstance() {
        return INSTANCE;
    }

    public void init() {
        started = true;
    }

    /**
     * Events reported after this are dropped, so flush the reporter first.
     */
    public void release() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
