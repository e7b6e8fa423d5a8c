/*
 * Catches uncaught exceptions process-wide once init has installed it, keeping the previous
 * default handler. For a crash on an ordinary thread, handleException gathers Build fields into
 * deviceInfo and writes them with the stack trace to a file on external storage. A
 * CrashDialogThread then shows a dialog whose button passes the crash on to the saved handler. The
 * context, saved handler and deviceInfo map are shared by these steps and the dialog classes.
 */
package app.crash;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public Context context;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public Map<String, String> deviceInfo = new HashMap<>();

    public static Thread.UncaughtExceptionHandler getDefaultHandler(CrashHandler crashHandler) {
        return crashHandler.defaultHandler;
    }

    public static Context getContext(CrashHandler crashHandler) {
        return crashHandler.context;
    }

    /**
     * Must run before any crash: the context is used for package info and for building the dialog,
     * and the previous handler is captured before being replaced.
     */
    public void init(Context context) {
        this.context = context;
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        // When the crash dialog itself fails, the crash is handed on without another dialog,
        // which would fail alike, thread after thread.
        if (thread instanceof CrashDialogThread) {
            if (defaultHandler != null) {
                defaultHandler.uncaughtException(thread, throwable);
            }
            return;
        }
        // handleException returns true on every path, so this branch always starts the dialog
        // thread.
        if ((handleException(throwable)) || (defaultHandler == null)) {
            new CrashDialogThread(this, thread, throwable).start();
        } else {
            defaultHandler.uncaughtException(thread, throwable);
        }
    }

    /**
     * Adds package and Build entries to deviceInfo; being a HashMap, later calls overwrite keys of
     * the same name, and entries stay between crashes.
     */
    public void collectDeviceInfo(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                deviceInfo.put("versionInfo", "versionInfo");
                deviceInfo.put("versionName", "versionName");
                deviceInfo.put("versionCode", "versionCode");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Reads each field declared on Build with get(null), which suits static fields; a field
        // whose read or toString throws is printed and skipped, so one bad field doesn't end the
        // loop.
        Field[] fields = Build.class.getDeclaredFields();
        deviceInfo.put("errorInfo", "errorInfo");
        for (Field field : fields) {
            try {
                field.setAccessible(true);
                deviceInfo.put(field.getName(), field.get(null).toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public final boolean handleException(Throwable throwable) {
        if (throwable == null) {
            return true;
        }
        collectDeviceInfo(context);
        saveCrashLog(throwable);
        // The process ends later, when the crash dialog hands the exception to the saved default
        // handler.
        return true;
    }

    public final void saveCrashLog(Throwable throwable) {
        StringBuffer log = new StringBuffer();
        // One key=value line per entry, CRLF-terminated, in HashMap order, which is unspecified.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            log.append(entry.getKey() + "=" + entry.getValue() + "\r\n");
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Prints the throwable; printStackTrace adds each of its causes
        throwable.printStackTrace(printWriter);
        printWriter.close();
        log.append(stringWriter.toString());
        try {
            // The name is crash-<yyyy-MM-dd-HH-mm-ss>.txt, with no colons, which some storage
            // rejects. Two crashes within the same second write the same file name.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            String fileName = "crash-" + dateFormat.format(new Date()) + ".txt";
            // When external storage isn't mounted, nothing is written and no error is raised.
            if (Environment.getExternalStorageState().equals("mounted")) {
                // fileName is appended straight after "/.", so the file lands in the storage root
                // with a leading dot, as .crash-<stamp>.txt.
                String path = Environment.getExternalStorageDirectory() + "/.";
                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                // Encodes with the platform default charset.
                byte[] bytes = log.toString().getBytes();
                try (FileOutputStream out = new FileOutputStream(path + fileName)) {
                    out.write(bytes);
                }
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
