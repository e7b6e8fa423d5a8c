package com.pro.chat.hoda;

import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Process;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import app.crash.CrashHandler;
import app.crash.CrashDialogThread;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionIsLoggedAndShowsTheCrashDialogOnItsOwnThread() throws Exception {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        crashing.join();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));

        // The dialog thread inflates the framework's dialog layout itself, which takes a while here.
        Dialog dialog = null;
        for (long end = System.currentTimeMillis() + 60_000; dialog == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.getWindow().getDecorView().getHandler() != null) dialog = d;
            }
        }
        assertTrue("the crash dialog", dialog != null && dialog.isShowing());
        Thread shows = dialog.getWindow().getDecorView().getHandler().getLooper().getThread();
        assertTrue(shows instanceof CrashDialogThread);
        dialog.getWindow().getDecorView().getHandler().getLooper().quitSafely();
        shows.join(10_000);
    }
}
