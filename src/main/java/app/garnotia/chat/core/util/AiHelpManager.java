package app.garnotia.chat.core.util;

import android.text.TextUtils;

import com.pro.chat.hoda.base.HodaApp;

import net.aihelp.init.AIHelpSupport;

import org.json.JSONException;
import org.json.JSONObject;

import app.garnotia.util.Logger;

/**
 * Sets up AIHelp, the customer-support SDK, from the keys the basic data carries.
 */
public final class AiHelpManager {

    private static final AiHelpManager INSTANCE = new AiHelpManager();

    public static AiHelpManager getInstance() {
        return INSTANCE;
    }

    /**
     * aiHelpInfo is a JSON object {"appKey", "domain", "appId"}, the three values
     * AIHelpSupport.init takes. Empty info leaves AIHelp as it is; malformed info is logged and
     * ignored.
     */
    public void setAiHelpInfo(String aiHelpInfo) {
        if (TextUtils.isEmpty(aiHelpInfo)) {
            return;
        }
        try {
            JSONObject info = new JSONObject(aiHelpInfo);
            AIHelpSupport.init(HodaApp.appContext, info.getString("appKey"),
                    info.getString("domain"), info.getString("appId"));
        } catch (JSONException e) {
            Logger.warn(e.getMessage());
        }
    }
}
