package com.pro.chat.hoda.bean.msg;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * IM message from the server that starts a mock video call: the video to play and the extra
 * (a HodaMessageExtra as JSON) that says how it is answered. It is only received, so it is made
 * from its encoded form.
 */
@MessageTag(value = "Hoda:CallVideoMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HodaCallVideoMessage extends MessageContent {

    private String resUrl;

    private String extra;

    public HodaCallVideoMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            resUrl = json.optString("resUrl", null);
            extra = json.optString("extra", null);
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("resUrl", resUrl);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getExtra() {
        return extra;
    }
}
