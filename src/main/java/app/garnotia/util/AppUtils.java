package app.garnotia.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.pro.chat.hoda.base.HodaApp;
import com.pro.chat.hoda.bean.base.HodaBasicData;
import com.pro.chat.hoda.bean.user.HodaUserInfo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collection;
import java.util.Currency;
import java.util.Locale;

import app.store.HodaPrefs;
import net.aihelp.init.AIHelpSupport;
import app.ui.toast.ToastHelper;

/**
 * Small helpers shared by the screens: toasts, collections, dialogs, image URLs, prices,
 * durations, device info and the gates that decide whether an action may go on.
 */
public final class AppUtils {

    /** The shortest gap between two accepted taps. */
    public static final long CLICK_INTERVAL = 500;

    public static long lastClickTime;

    public static final int DEFAULT_AGE = 18;

    public static final int FREE_MATCHES_PER_DAY = 3;

    public static boolean launching = true;

    public static void showToast(String text) {
        if (text != null && !text.isEmpty()) {
            ToastHelper.showAnimated(HodaApp.appContext, text);
        }
    }

    public static void showToast(int resId) {
        showToast(HodaApp.appContext.getString(resId));
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static void dismissDialog(Dialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static boolean isActivityValid(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Asks the image server for a copy scaled to the given width in pixels.
     */
    public static String resizeImageUrl(String url, int width) {
        if (url == null || url.isEmpty() || !url.startsWith("http") || width <= 0) {
            return url;
        }
        return url + (url.contains("?") ? "&" : "?") + "x-oss-process=image/resize,w_" + width;
    }

    /** The symbol of an ISO 4217 currency code, or the code itself when it has none. */
    public static String getCurrencySymbol(String currencyCode) {
        if (currencyCode == null) {
            return "";
        }
        try {
            return Currency.getInstance(currencyCode).getSymbol(Locale.US);
        } catch (IllegalArgumentException e) {
            return currencyCode;
        }
    }

    /** Seconds as mm:ss, or h:mm:ss from one hour on. */
    public static String formatDuration(long seconds) {
        long hours = seconds / 3600;
        long minutes = seconds % 3600 / 60;
        long rest = seconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, rest);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, rest);
    }

    /** False for a tap that comes within CLICK_INTERVAL of the last accepted one. */
    public static boolean canClick() {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < CLICK_INTERVAL) {
            return false;
        }
        lastClickTime = now;
        return true;
    }

    /** The lower-case hex MD5 of the text, as the server checks a gift request with it. */
    public static String sign(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String buildKey(Object first, Object second) {
        return first + "_" + second;
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    public static String getOsInfo() {
        return "Android " + Build.VERSION.RELEASE + " (" + Build.MANUFACTURER + " " + Build.MODEL + ")";
    }

    public static boolean checkNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void openMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (intent.resolveActivity(context.getPackageManager()) == null) {
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
        }
        context.startActivity(intent);
    }

    /** Prices come in hundredths of the currency unit: 999 is "9.99". */
    public static String formatPrice(Long price) {
        long value = price == null ? 0 : price;
        return String.format(Locale.US, "%d.%02d", value / 100, value % 100);
    }

    /** The age shown for a user whose details have not loaded. */
    public static int getDefaultAge() {
        return DEFAULT_AGE;
    }

    /** A region code ("en", "ar") as the name of its language in the user's locale. */
    public static String getRegionName(String region) {
        if (region == null || region.isEmpty()) {
            return "";
        }
        return new Locale(region).getDisplayLanguage();
    }

    /** A VIP matches without limit; anyone else FREE_MATCHES_PER_DAY times a day. */
    public static boolean hasDailyQuota(int usedToday) {
        HodaUserInfo user = AccountManager.getInstance().getUserInfo();
        return (user != null && user.getVipMember()) || usedToday < FREE_MATCHES_PER_DAY;
    }

    /** Drops the session and sends the user back to the login through "hd_re_login_event". */
    public static void navigateToLogin(Activity activity, String message) {
        HodaPrefs.clearAuthToken();
        showToast(message);
        LiveEventBus.get("hd_re_login_event").post("relogin");
    }

    /** Asks the screens that show the account (balance, VIP) to load it again. */
    public static void refreshAccountState(Activity activity, String reason) {
        LiveEventBus.get("hd_update_user_vip_member").post(reason == null ? "refresh account state" : reason);
    }

    /** True while the app is still starting up, until the main screen has opened. */
    public static void setLaunchState(Context context, boolean launching) {
        AppUtils.launching = launching;
    }

    /** The heartbeat runs for a signed-in user who is not in do-not-disturb mode. */
    public static boolean isHeartServiceNeeded(Context context) {
        return AccountManager.getInstance().isLogin() && !isDoNotDisturb();
    }

    /** No call rings in do-not-disturb mode or over a call screen. */
    public static boolean canReceiveCall() {
        return AccountManager.getInstance().isLogin() && !isDoNotDisturb()
                && !HodaApp.currentActivityName.startsWith("activity.video.");
    }

    public static boolean isDoNotDisturb() {
        HodaBasicData data = AccountManager.getInstance().getBasicData();
        return data != null && "opened".equals(data.getDontDisturbMode());
    }

    /** Opens the support conversation, where feedback goes. */
    public static void openFeedback(Activity activity, boolean fromSettings) {
        AIHelpSupport.showConversation();
    }

    // ---- gift panel (HodaGiftSelectorLayout, GiftGridAdapter)

    /**
     * The gift panel's guide, shown the first time a panel opens: a user who has not topped up yet
     * learns that gifts need a first top-up. action runs on the dialog's button and may be null.
     */
    public static void showGiftGuide(Activity activity, app.recharge.dialog.MessageDialog.Action action) {
        HodaUserInfo user = AccountManager.getInstance().getUserInfo();
        if (!isActivityValid(activity) || user == null || user.getTotalCost() != 0) {
            return;
        }
        app.recharge.dialog.MessageDialog.showWithPositive(activity, com.pro.chat.hoda.R.string.j7, action);
    }

    /**
     * The gift cell's button, shown while the gift's effect file is not on the device: the file
     * (resUrl) is fetched off the main thread into the cache "download" folder under the gift's
     * name, where the grid and SvgaAnimDialog look for it; "hoda_svg_down_load_success" then has
     * the panel redraw its pages.
     */
    public static void handleGiftClick(Context context, com.pro.chat.hoda.bean.gift.HodaGiftResource gift) {
        String url = gift.getResUrl();
        if (url == null || url.isEmpty() || context.getCacheDir() == null) {
            return;
        }
        java.io.File dir = new java.io.File(context.getCacheDir(), "download");
        new Thread(() -> {
            java.io.File part = new java.io.File(dir, gift.getName() + ".part");
            try (java.io.InputStream in = new java.net.URL(url).openStream()) {
                dir.mkdirs();
                java.nio.file.Files.copy(in, part.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                if (part.renameTo(new java.io.File(dir, gift.getName()))) {
                    LiveEventBus.get("hoda_svg_down_load_success").post(gift.getName());
                }
            } catch (java.io.IOException e) {
                part.delete();
            }
        }).start();
    }

    /** A call starts for a signed-in user, and once per tap. */
    public static boolean canStartCall() {
        return AccountManager.getInstance().isLogin() && canClick();
    }

    /**
     * The call gate: a call needs a balance of 60 diamonds, as answering one does; with less, the
     * diamond purchase dialog opens and no call starts. The callers pass the callee's online state
     * as price.
     */
    public static boolean checkCallCondition(Context context, Long calleeId, int price) {
        if (AccountManager.getInstance().getUserInfo().getBalance() >= 60) {
            return true;
        }
        if (context instanceof Activity) {
            app.recharge.dialog.DiamondPurchaseDialog.show((Activity) context, com.pro.chat.hoda.R.string.e9);
        }
        return false;
    }

    /** Like launchCallee's canClick: a tap in the moment the call screen opens is not taken. */
    public static void prepareIncomingCall() {
        lastClickTime = System.currentTimeMillis();
    }
}
