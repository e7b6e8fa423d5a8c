/*
 * Button handler for the crash dialog: a click passes the crashed thread and its throwable, kept
 * by CrashDialogThread, to the handler CrashHandler saved before installing itself.
 */
package app.crash;

import android.content.DialogInterface;

public class CrashDialogListener implements DialogInterface.OnClickListener{
    public final CrashDialogThread dialogThread;

    public CrashDialogListener(CrashDialogThread dialogThread) {
        this.dialogThread = dialogThread;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        CrashHandler.getDefaultHandler(dialogThread.crashHandler).uncaughtException(dialogThread.thread, dialogThread.throwable);
    }
}
