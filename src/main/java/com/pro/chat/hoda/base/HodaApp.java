/*
 * Sets up process-wide state when the application starts, then tracks whether any activity is
 * visible. onCreate stores the application context, screen width and top bar height in static
 * fields, initializes the account manager and runs the five startup calls. It then registers
 * lifecycle callbacks that count started activities and post true or false on the
 * "hd_notification_state_change" event bus channel as the app enters or leaves the foreground. The
 * same callbacks record the last resumed activity's name and forward resume and pause to Adjust.
 */
package com.pro.chat.hoda.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.adjust.sdk.Adjust;
import com.jeremyliao.liveeventbus.LiveEventBus;

import androidx.multidex.MultiDexApplication;

import app.garnotia.client.core.startup.StartupInitializer;
import app.garnotia.util.AccountManager;
import app.garnotia.util.screen.ScreenUtil;

import java.util.concurrent.atomic.AtomicInteger;

public class HodaApp extends MultiDexApplication {

    /**
     * Local class name of the most recently resumed activity; empty until the first
     * onActivityResumed, and not cleared when that activity pauses.
     */
    public static volatile String currentActivityName = "";
    /**
     * This class never assigns it, so it reads "unknown" unless other code sets it.
     */
    public static volatile String appVersion = "unknown";
    public static int screenWidth;
    public static int topBarHeight;
    public static Context appContext;
    public static volatile long foregroundTime;
    /**
     * Number of activities between onActivityStarted and onActivityStopped; 0 means none is
     * visible.
     */
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because the display metrics and each initializer call below read it.
        appContext = getApplicationContext();
        DisplayMetrics metrics = appContext.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;

        AccountManager.getInstance().init(appContext);
        // status bar height plus a 44dp title bar
        topBarHeight = ScreenUtil.getStatusBarHeight(appContext) + ScreenUtil.dpToPx(appContext, 44);
        StartupInitializer.initialize(appContext);
        StartupInitializer.configure(appContext);
        StartupInitializer.prepare(appContext);
        StartupInitializer.setUp(appContext);
        StartupInitializer.register(appContext);

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {

            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount.incrementAndGet();
                // Only the step from 0 to 1 counts as entering the foreground. Going from one
                // activity to another starts the new one before stopping the old, so the count
                // runs 1, 2, 1 and nothing is posted.
                if (startedActivityCount.get() == 1) {
                    // 到前台了
                    foregroundTime = System.currentTimeMillis();
                    LiveEventBus.get("hd_notification_state_change").post(true);
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on every resume, so it always names the latest activity brought to the
                // front.
                currentActivityName = activity.getLocalClassName();

                Adjust.onResume();
            }

            @Override
            public void onActivityPaused(Activity activity) {
                Adjust.onPause();
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount.decrementAndGet();
                // At 0 no started activity remains, so false is posted; foregroundTime keeps the
                // time of the last entry.
                if (startedActivityCount.get() == 0) {
                    LiveEventBus.get("hd_notification_state_change").post(false);
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }
}
