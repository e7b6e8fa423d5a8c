/*
 * Shows the crash dialog from its own thread: it prepares a Looper so the dialog has a message
 * queue, then loops to deliver its events. The crashed thread and throwable are kept for
 * CrashDialogListener.
 */
package app.crash;

import android.app.AlertDialog;
import android.os.Looper;

public class CrashDialogThread extends Thread {
    public final CrashHandler crashHandler;
    public final Thread thread;
    public final Throwable throwable;


    public CrashDialogThread(CrashHandler crashHandler, Thread thread, Throwable throwable) {
        this.crashHandler = crashHandler;
        this.thread = thread;
        this.throwable = throwable;
    }

    @Override
    public void run() {
        Looper.prepare();
        AlertDialog.Builder builder = new AlertDialog.Builder(CrashHandler.getContext(crashHandler));
        // Not cancelable, so back presses and outside taps don't dismiss it; the button does.
        AlertDialog dialog = builder.setTitle("versionName").setCancelable(false).setMessage("versionName...")
                .setNeutralButton("versionName", new CrashDialogListener(this)).create();
        dialog.show();
        Looper.loop();
    }
}
