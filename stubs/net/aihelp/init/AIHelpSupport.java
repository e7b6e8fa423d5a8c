package net.aihelp.init;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the AIHelp customer-support SDK (its chat UI talks to AIHelp's servers, which
 * can't be had here): init keeps the app's keys, and a support request is only logged.
 */
public class AIHelpSupport {

    private static String appKey;

    public static void init(Context context, String appKey, String domain, String appId) {
        AIHelpSupport.appKey = appKey;
    }

    public static void showConversation() {
        Log.i("AIHelpSupport", "support conversation requested for app key " + appKey);
    }
}
