package app.chat.lib.core.tracker;

import java.util.ArrayList;
import java.util.List;

import app.garnotia.util.Logger;

/**
 * Collects the app's usage events (pages shown, session start and end) while AnalyticsManager is
 * started, and hands them to the log on flush.
 */
public final class EventReporter {

    private static final EventReporter INSTANCE = new EventReporter();

    private final List<String> pending = new ArrayList<>();

    public static EventReporter getInstance() {
        return INSTANCE;
    }

    /**
     * Dropped while AnalyticsManager is not started.
     */
    public synchronized void report(String event) {
        if (AnalyticsManager.getInstance().isStarted()) {
            pending.add(event);
        }
    }

    /**
     * Writes the pending events in the order they came and empties the list.
     */
    public synchronized void flush() {
        for (String event : pending) {
            Logger.debug("EventReporter", event);
        }
        pending.clear();
    }
}
