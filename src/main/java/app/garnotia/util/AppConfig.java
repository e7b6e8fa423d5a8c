/*
 * Holds app-wide constants and small helpers: the server base URL chosen by the DEBUG flag, the
 * policy and terms links built on that URL, a 55 dp image size in pixels and the accent color.
 */
package app.garnotia.util;

import app.garnotia.util.screen.ScreenUtil;
import android.content.Context;

import com.pro.chat.hoda.R;
import com.pro.chat.hoda.base.HodaApp;

public final class AppConfig {
    /**
     * With DEBUG false, BASE_URL takes the https address and Logger stays off by default.
     */
    public static final Boolean DEBUG = false;
    public static final String BASE_URL = DEBUG ? "http://test.chatapp.example" : "https://api.chatapp.example";
    public static final String PRIVACY_POLICY_URL = BASE_URL + "/chat/privacy-policy?app=HodaPro";
    public static final String TERMS_URL = BASE_URL + "/chat/terms-conditions?app=HodaPro";

    /** BASE_URL, or the server that the system property hoda.baseUrl points runs and tests at. */
    public static String baseUrl() {
        return System.getProperty("hoda.baseUrl", BASE_URL);
    }

    /**
     * Converts 55 dp to pixels for the given context's screen density.
     */
    public final static int imageSize(Context context) {
        return ScreenUtil.dpToPx(context, 55);
    }

    /**
     * Reads through HodaApp.appContext, so that context must be set before this is called.
     */
    public static int getAccentColor() {
        return HodaApp.appContext.getResources().getColor(R.color.b3);
    }
}
