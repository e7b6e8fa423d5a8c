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
import java.util.Iterator;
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

    public void init(Context paramContext) {
        this.context = paramContext;
        // The previous default must be read before replacing it. Otherwise this handler would be
        // saved as its own fallback.
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable paramThrowable) {
        if ((handleException(paramThrowable)) || (defaultHandler == null)) {
            new CrashDialogThread(this, thread, paramThrowable).start();
        } else {
            defaultHandler.uncaughtException(thread, paramThrowable);
        }
    }

    /**
     * Fills deviceInfo with fixed literal package entries and with every declared field of Build,
     * keyed by field name.
     */
    public void collectDeviceInfo(Context paramContext) {
        try {
            PackageManager localPackageManager = paramContext.getPackageManager();
            PackageInfo localPackageInfo = localPackageManager.getPackageInfo(paramContext.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (localPackageInfo != null) {
                deviceInfo.put("versionInfo", "versionInfo");
                deviceInfo.put("versionName", "versionName");
                deviceInfo.put("versionCode", "versionCode");
            }
        } catch (PackageManager.NameNotFoundException localNameNotFoundException) {
            localNameNotFoundException.printStackTrace();
        }
        // getDeclaredFields includes non-public fields, hence setAccessible. get(null) works
        // because the fields read are static. A failing field is only printed, so the rest are
        // still collected.
        Field[] arrayOfField = Build.class.getDeclaredFields();
        String str2 = "errorInfo";
        deviceInfo.put("errorInfo", str2);
        for (Field localField : arrayOfField) {
            try {
                localField.setAccessible(true);
                deviceInfo.put(localField.getName(), localField.get(null).toString());
            } catch (Exception localException) {
                localException.printStackTrace();
            }
        }
    }

    public final boolean handleException(Throwable paramThrowable) {
        // A null throwable returns true without logging.
        if (paramThrowable == null) {
            return true;
        }
        collectDeviceInfo(context);
        saveCrashLog(paramThrowable);
        // The process ends later, when the crash dialog hands the exception to the saved default
        // handler.
        return true;
    }

    /**
     * The log holds one "key=value" line per deviceInfo entry, ending in CRLF, followed by the
     * printed stack traces.
     */
    public final void saveCrashLog(Throwable paramThrowable) {
        StringBuffer localStringBuffer = new StringBuffer();
        Iterator localIterator = deviceInfo.entrySet().iterator();
        String str1;
        String str2;
        while (localIterator.hasNext()) {
            Map.Entry localEntry = (Map.Entry) localIterator.next();
            str1 = (String) localEntry.getKey() + "=";
            str2 = (String) localEntry.getValue() + "\r\n";
            localStringBuffer.append(str1 + str2);
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        // Prints the throwable; printStackTrace adds each of its causes
        paramThrowable.printStackTrace(printWriter);
        printWriter.close();
        localStringBuffer.append(stringWriter.toString());
        try {
            // The name is crash-<yyyy-MM-dd-HH-mm-ss>.txt, with no colons, which some storage
            // rejects. Two crashes within the same second write the same file name.
            SimpleDateFormat localSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss");
            str1 = "crash-";
            str2 = localSimpleDateFormat.format(new Date());
            String str3 = ".txt";
            String str4 = str1 + str2 + str3;
            // Writes only when external storage reports "mounted"; otherwise the log is dropped.
            if (Environment.getExternalStorageState().equals("mounted")) {
                // The path is the root plus "/." plus the name, so the file is a dot-prefixed file
                // in the storage root.
                String str5 = Environment.getExternalStorageDirectory() + "/.";
                File localFile = new File(str5);
                if (!localFile.exists()) {
                    localFile.mkdirs();
                }
                String str6 = localStringBuffer.toString();
                // getBytes uses the platform default charset.
                byte[] arrayOfByte = str6.getBytes();
                try (FileOutputStream localFileOutputStream = new FileOutputStream(str5 + str4)) {
                    localFileOutputStream.write(arrayOfByte);
                }
            }
            return;
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }
}
