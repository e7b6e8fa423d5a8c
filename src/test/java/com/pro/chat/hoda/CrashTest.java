/*
 * Checks the app's crash path. The default uncaught handler, CrashHandler, writes a crash log to
 * external storage and shows an AlertDialog on its own CrashDialogThread while the process stays
 * alive. Only when the dialog's neutral button is pressed does it pass the throwable to its
 * defaultHandler. Each crash test swaps defaultHandler for a lambda that records the throwable, so
 * nothing reaches the real handler. A further test makes the dialog thread itself fail, and the
 * last checks that Logger's three levels reach the log when enabled.
 */
package com.pro.chat.hoda;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Handler;
import android.os.Process;
import android.util.Log;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import app.crash.CrashHandler;
import app.crash.CrashDialogThread;
import app.garnotia.util.Logger;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    @Test
    public void anUncaughtExceptionIsLoggedAndShowsTheCrashDialogOnItsOwnThread() throws Exception {
        // Robolectric creates the application before the test body runs, so CrashHandler must
        // already be the default handler at this point.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler = (t, e) -> handedOn.set(e);
        // External storage is reported as mounted so the handler has somewhere to write the crash
        // log.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Thread crashing = new Thread(() -> {
            throw new IllegalStateException("boom");
        });
        crashing.start();
        // Joining ensures the handler has finished on the crashing thread before the process and
        // log checks.
        crashing.join();
        // the process lives on until the dialog's button hands the crash to the default handler
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));
        File[] logs = Environment.getExternalStorageDirectory().listFiles((d, name) -> name.startsWith(".crash-"));
        // Exactly one file starting with ".crash-" must exist, and its name must contain no colon.
        assertEquals(1, logs.length);
        assertFalse(logs[0].getName().contains(":"));

        // The dialog thread inflates the framework's dialog layout itself, which takes a while here.
        Dialog dialog = null;
        // Polls for up to 60 seconds. Each pass runs the main looper, sleeps 50 ms, and takes any
        // shown AlertDialog whose decor view has a handler, meaning its window is attached to a
        // looper.
        for (long end = System.currentTimeMillis() + 60_000; dialog == null && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d instanceof AlertDialog && d.getWindow().getDecorView().getHandler() != null) dialog = d;
            }
        }
        assertTrue("the crash dialog", dialog != null && dialog.isShowing());
        // The decor view's handler belongs to the looper of the thread that showed the dialog, and
        // that thread must be the CrashDialogThread.
        Handler dialogThread = dialog.getWindow().getDecorView().getHandler();
        Thread shows = dialogThread.getLooper().getThread();
        assertTrue(shows instanceof CrashDialogThread);
        AlertDialog crashDialog = (AlertDialog) dialog;
        // The click is posted to the dialog's own thread because its views belong to that thread,
        // not the test thread.
        dialogThread.post(() -> crashDialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick());
        // Waits up to 10 seconds for the replaced defaultHandler to receive the throwable.
        for (long end = System.currentTimeMillis() + 10_000; handedOn.get() == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(50);
        }
        assertEquals("boom", handedOn.get().getMessage());
        // Quitting the dialog thread's looper lets that thread end; the join is bounded so a
        // thread that does not stop cannot hang the test.
        dialogThread.getLooper().quitSafely();
        shows.join(10_000);
    }

    @Test
    public void aFailingCrashDialogHandsTheCrashOnInsteadOfStartingAnother() throws Exception {
        AtomicReference<Throwable> handedOn = new AtomicReference<>();
        ((CrashHandler) Thread.getDefaultUncaughtExceptionHandler()).defaultHandler = (t, e) -> handedOn.set(e);
        // with no context the dialog cannot be built, so its thread fails
        CrashDialogThread failing = new CrashDialogThread(new CrashHandler(), Thread.currentThread(), new IllegalStateException("boom"));
        // The CrashHandler built here has no context, so the thread fails while building its
        // dialog.
        failing.start();
        failing.join();
        // The thread's own failure, a NullPointerException, is what reaches the installed
        // handler's defaultHandler, rather than a second dialog being started.
        assertTrue(handedOn.get() instanceof NullPointerException);
    }

    @Test
    public void debugWarnAndVerboseReachTheLog() {
        // Logging is enabled only around the three calls. The records for "tag" must keep call
        // order, with DEBUG, WARN and VERBOSE levels.
        Logger.enabled = true;
        Logger.debug("tag", "d");
        Logger.warn("tag", "w");
        Logger.verbose("tag", "v");
        Logger.enabled = false;
        assertEquals(Log.DEBUG, ShadowLog.getLogsForTag("tag").get(0).type);
        assertEquals(Log.WARN, ShadowLog.getLogsForTag("tag").get(1).type);
        assertEquals(Log.VERBOSE, ShadowLog.getLogsForTag("tag").get(2).type);
    }
}
