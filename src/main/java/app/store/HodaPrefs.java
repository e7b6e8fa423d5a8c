/*
 * Wraps two private SharedPreferences files. The chat file holds general int, long and string
 * values, including the auth token stored as JSON. The match file holds a per-day count keyed by
 * the current date string.
 */
package app.store;

import android.content.Context;
import android.content.SharedPreferences;

import app.garnotia.util.JsonUtil;

import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.user.HodaAuthToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class HodaPrefs {

    /**
     * Match-file keys are days in this pattern. Locale.US keeps the digits ASCII whatever the
     * device locale.
     */
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);


    public static SharedPreferences getMatchPrefs(Context ctx) {
        return ctx.getSharedPreferences("hoda-match-pref", Context.MODE_PRIVATE);
    }

    public static SharedPreferences getChatPrefs(Context ctx) {
        return ctx.getSharedPreferences("chat-hoda-pref", Context.MODE_PRIVATE);
    }

    public static HodaAuthToken getAuthToken() {
        String authToken = getStringPref(HodaApp.appContext,"hoda-auth-token-key");
        // A missing token arrives here as the null that getStringPref returns for an absent key.
        return  JsonUtil.getInstance().fromJson(authToken,  HodaAuthToken.class);
    }

    public static int getDailyCount(Context ctx) {
        String dateStr = dateFormat.format(new Date());
        // A day with no saved count reads as 0.
        return getMatchPrefs(ctx).getInt(dateStr, 0);
    }

    public static int getIntPref( Context ctx, String key) {
        // The defaults of 0 here and null below mean a missing key cannot be told apart from a
        // stored 0.
        return getChatPrefs(ctx).getInt(key, 0);
    }

    public static long getLongPref(Context ctx, String key) {
        return getChatPrefs(ctx).getLong(key, 0);
    }
    public static String getStringPref( Context ctx, String key) {
        return getChatPrefs(ctx).getString(key, null);
    }

    public static void clearAuthToken() {
        SharedPreferences.Editor editor = getChatPrefs(HodaApp.appContext).edit();
        editor.remove("hoda-auth-token-key");
        editor.apply();
    }

    public static void resetDailyPrefs(Context ctx) {
        int count = getDailyCount(ctx);
        // A zero count means today has no entry or 0 was saved, so the whole file is cleared and
        // older days' keys are dropped. Once today holds a nonzero count, later calls leave the
        // file alone.
        if (count == 0) {
            SharedPreferences prefs = getMatchPrefs(ctx);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    public static void saveDailyCount(Context ctx, int matchCount) {
        SharedPreferences prefs = getMatchPrefs(ctx);
        String dateStr = dateFormat.format(new Date());
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt(dateStr, matchCount);
        // apply updates memory at once and writes to disk in the background, so a following
        // getDailyCount already sees the new value.
        editor.apply();
    }

    public static void saveAuthToken(HodaAuthToken token) {
        String authToken = JsonUtil.getInstance().toJson(token);
        // Stored in the chat file under the same key that getAuthToken reads and clearAuthToken
        // removes.
        putStringPref(HodaApp.appContext,"hoda-auth-token-key", authToken);
    }

    public static void putIntPref(Context ctx, String key, int value) {
        SharedPreferences.Editor editor = getChatPrefs(ctx).edit();
        editor.putInt(key, value);
        editor.apply();
    }

    public static void putLongPref(Context ctx, String key, long value) {
        SharedPreferences.Editor editor = getChatPrefs(ctx).edit();
        editor.putLong(key, value);
        editor.apply();
    }

    public static void putStringPref(Context ctx, String key, String value) {
        SharedPreferences.Editor editor = getChatPrefs(ctx).edit();
        editor.putString(key, value);
        editor.apply();
    }
}
