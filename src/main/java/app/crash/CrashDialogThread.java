package app.crash;

import android.app.AlertDialog;
import android.os.Looper;

/**
 * Shows the crash dialog on a new thread with its own Looper instead of on the crashed thread.
 */
public class CrashDialogThread extends Thread {
    public final CrashHandler crashHandler;
    public final Thread thread;
    public final Throwable throwable;


    public CrashDialogThread(CrashHandler crashHandler, Thread paramThread, Throwable paramThrowable) {
        this.crashHandler = crashHandler;
        this.thread = paramThread;
        this.throwable = paramThrowable;
    }

    @Override
    public void run() {
        // AlertDialog needs a Looper on the creating thread. loop() then blocks, keeping this
        // thread alive to serve the dialog.
        Looper.prepare();
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(CrashHandler.getContext(crashHandler));
        String str1 = "versionName";
        AlertDialog.Builder localBuilder2 = localBuilder.setTitle(str1);
        boolean cancelable = false;
        // Not cancelable, so the neutral button is the only way out.
        AlertDialog.Builder cancelable1 = localBuilder2.setCancelable(cancelable);
        String str2 = "versionName...";
        AlertDialog.Builder builder3 = cancelable1.setMessage(str2);
        String str3 = "versionName";
        CrashDialogListener crashDialogListener = new CrashDialogListener(this);
        AlertDialog dialog = builder3.setNeutralButton(str3, crashDialogListener).create();
        dialog.show();
        Looper.loop();
    }
}
