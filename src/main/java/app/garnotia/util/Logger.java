/*
 * Writes logcat lines prefixed with the caller's file, line and method, but only while enabled is
 * true. The public verbose, warn and debug methods all pass into printLog, which reads the caller
 * from the stack, builds the prefix and picks the Log level. The JSON type instead pretty-prints
 * the message and logs it in chunks at debug level.
 */
package app.garnotia.util;

import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Logger {
    /**
     * JSON output
     */
    private static final int JSON = 7;
    /**
     * Log.v
     */
    private static final int V = 2;
    /**
     * Log.d
     */
    private static final int D = 3;
    /**
     * Log.w
     */
    private static final int W = 5;
    /**
     * Log.wtf
     */
    private static final int A = 6;

    public static final String   LINE_SEPARATOR = System.getProperty("line.separator");
    /**
     * Defaults to AppConfig.DEBUG, so nothing is logged unless this is set to true at runtime.
     */
    public static       boolean  enabled        = AppConfig.DEBUG;

    public static void verbose(final String tag, final Object msg) {
        printLog(V, tag, msg);
    }

    
    public static void warn(final Object msg) {
        printLog(W, null, msg);
    }

    public static void warn(final String tag, final Object msg) {
        printLog(W, tag, msg);
    }

    public static void debug(final Object msg) {
        printLog(D, null, msg);
    }

    public static void debug(final String tag, final Object msg) {
        printLog(D, tag, msg);
    }

    /**
     * The body is empty, so the calls around the JSON output in printLog change nothing.
     */
    public static void setLoggingEnabled(String tag, boolean bEnable){
        // no-op
    }

    public static void printLog(final int type, String tagStr, final Object objectMsg) {
        if (!enabled) {
            return;
        }
        // Index 4 is taken as the caller, which holds when printLog is reached through exactly one
        // wrapper such as debug; a direct call reports a different frame.
        StackTraceElement[] trace = Thread.currentThread().getStackTrace();
        String callerClazzName = trace[4].getFileName();
        String callerMethodName = trace[4].getMethodName();
        int callerLineNumber = trace[4].getLineNumber();
        // A null tag falls back to the caller's file name.
        tagStr = tagStr == null ? callerClazzName : tagStr;
        // Capitalizes the first letter, so onCreate appears as OnCreate.
        callerMethodName = callerMethodName.substring(0, 1).toUpperCase() + callerMethodName.substring(1);

        StringBuilder msg = new StringBuilder();
        String traceMessage = "[ (" + callerClazzName + ":" + callerLineNumber + ")#" + callerMethodName + " ] ";
        msg.append(traceMessage);
        String msgStr = objectMsg == null ? "Log with null Object" : objectMsg.toString();
        // For JSON the raw text stays out of the prefix and is printed pretty-formatted below it
        // instead.
        if (type != JSON) {
            msg.append(msgStr);
        }
        String logStr = msg.toString();

        switch (type) {
            case V:
                Log.v(tagStr, logStr);
                break;
            case D:
                Log.d(tagStr, logStr);
                break;
            case W:
                Log.w(tagStr, logStr);
                break;
            case A:
                Log.wtf(tagStr, logStr);//What a Terrible Failure
                break;
            case JSON:
                String message;
                if (TextUtils.isEmpty(msgStr)) {
                    return;
                }

                String jsonStr = null;
                try {
                    // Only text starting with { or [ is parsed, then re-indented by 4 spaces; any
                    // other text leaves jsonStr null, which is appended as "null".
                    if (msgStr.startsWith("{")) {
                        JSONObject jsonObject = new JSONObject(msgStr);
                        jsonStr = jsonObject.toString(4);
                    } else if (msgStr.startsWith("[")) {
                        JSONArray jsonArray = new JSONArray(msgStr);
                        jsonStr = jsonArray.toString(4);
                    }
                } catch (JSONException e) {
                    // On a parse failure the error and the raw text are logged as a warning
                    // through printLog again, and nothing goes out at debug level.
                    Logger.warn(tagStr, e.getMessage() + "\n" + msgStr);
                    return;
                }

                setLoggingEnabled(tagStr, true);

                String jsonOutputMessage = logStr + LINE_SEPARATOR + jsonStr;
                String[] lines = jsonOutputMessage.split(LINE_SEPARATOR);
                StringBuilder jsonContent = new StringBuilder();
                for (String line : lines) {
                    // Each line, the prefix line included, gets a "║ " border.
                    jsonContent.append("\u2551 ").append(line).append(LINE_SEPARATOR);
                }

                // Splits the output into 3200-character pieces to stay under logcat's per-entry
                // size limit: 7000 characters give chunkCount 2 and pieces 0–3200, 3200–6400 and
                // 6400 to the end.
                if (jsonContent.toString().length() > 3200) {
                    message = "jsonContent.length = " + jsonContent.toString().length();
                    int chunkCount = jsonContent.toString().length() / 3200;
                    for (int i = 0; i <= chunkCount; i++) {
                        int max = 3200 * (i + 1);
                        if (max >= jsonContent.toString().length()) {
                            message = jsonContent.toString().substring(3200 * i);
                        } else {
                            message = jsonContent.toString().substring(3200 * i, max);
                        }
                        Log.d(tagStr, message);
                    }
                } else {
                    message = jsonContent.toString();
                    Log.d(tagStr, message);
                }

                setLoggingEnabled(tagStr, false);
                break;
        }
    }
}
