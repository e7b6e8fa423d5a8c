/*
 * Checks that the Robolectric application is HodaApp, that it hands its context to AccountManager
 * and measures a top bar height, and that it counts started activities. The test also watches the
 * notification state event on LiveEventBus as two activities start and then stop.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.base.HodaApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.garnotia.util.AccountManager;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void appStartsAndCountsForegroundActivities() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof HodaApp);
        assertSame(HodaApp.appContext, AccountManager.getInstance().context);
        assertTrue(HodaApp.topBarHeight > 0);

        List<Boolean> states = new ArrayList<>();
        // Records each value posted to hd_notification_state_change from here on.
        LiveEventBus.get("hd_notification_state_change", Boolean.class).observeForever(states::add);
        ActivityController<Activity> first = Robolectric.buildActivity(Activity.class).setup();
        ActivityController<Activity> second = Robolectric.buildActivity(Activity.class).setup();
        // Stopping the first of two started activities leaves the count at 1, so the app is still
        // in the foreground.
        first.pause().stop();
        assertEquals(1, HodaApp.startedActivityCount.get());
        second.pause().stop();
        // Runs the main looper so that the event posted as the second activity stops reaches the
        // observer.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        // The recorded sequence is true and then false: one value on entering the foreground and
        // one on leaving it.
        assertEquals(List.of(true, false), states);
    }
}
