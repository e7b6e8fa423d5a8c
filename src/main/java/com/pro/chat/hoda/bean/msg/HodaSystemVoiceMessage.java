/*
 * Turns the IM payload into a voice message by reading it as UTF-8 JSON into three fields and the
 * sender's user info. encode writes the same keys back out.
 */
package com.pro.chat.hoda.bean.msg;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * IM voice message from the server: the voice file's URL, its duration in seconds and the extra
 * (a HodaMessageExtra as JSON). It is only received, so it is made from its encoded form.
 */
@MessageTag(value = "Hoda:SystemVoiceMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HodaSystemVoiceMessage extends MessageContent {

    private String remoteUrl;

    private int duration;

    private String extra;

    public HodaSystemVoiceMessage(byte[] data) {
        try {
            // Malformed JSON makes this constructor throw a JSONException, which is rethrown below
            // as IllegalArgumentException.
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            // The null default means a missing key leaves the field null, not an empty string.
            remoteUrl = json.optString("remoteUrl", null);
            // Gives 0 when the key is missing or is not a number.
            duration = json.optInt("duration");
            extra = json.optString("extra", null);
            if (json.has("user")) {
                // getJSONObject throws if "user" is not an object, and the constructor then fails.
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
            // putOpt leaves out null values, so a missing field stays missing after a round trip.
            json.putOpt("remoteUrl", remoteUrl);
            json.put("duration", duration);
            json.putOpt("extra", extra);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public int getDuration() {
        return duration;
    }

    public String getExtra() {
        return extra;
    }
}
