/*
 * Stand-in for the RongCloud IM SDK's io.rong.imlib.model.MessageContent (the SDK is served by no
 * package registry). As in the SDK, a content type is a subclass annotated with @MessageTag that
 * writes itself as JSON bytes in encode() and reads them back in its MessageContent(byte[])
 * constructor; the stand-in stores and passes on contents in that form and re-creates them by
 * their tag. The sender's user info travels under "user".
 */
package io.rong.imlib.model;

import android.net.Uri;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent {

    private UserInfo userInfo;

    protected MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * The user info as JSON for encode(), or null when there is none.
     */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null) {
            return null;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            json.putOpt("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
            json.putOpt("extra", userInfo.getExtra());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /**
     * The user info that getJSONUserInfo wrote, for a decoding constructor.
     */
    public UserInfo parseJsonToUserInfo(JSONObject json) {
        String portrait = json.optString("portrait", null);
        UserInfo info = new UserInfo(json.optString("id", null), json.optString("name", null),
                portrait == null ? null : Uri.parse(portrait));
        info.setExtra(json.optString("extra", null));
        return info;
    }
}
