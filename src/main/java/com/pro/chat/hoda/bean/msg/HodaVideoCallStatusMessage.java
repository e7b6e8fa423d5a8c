package com.pro.chat.hoda.bean.msg;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * IM message recording how a video call ended: the call status (a Status value) and, for a call
 * that was picked up, its duration as shown ("00:00" otherwise).
 */
@MessageTag(value = "Hoda:VideoCallStatusMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HodaVideoCallStatusMessage extends MessageContent {

    private String duration;

    private int callStatus;

    public HodaVideoCallStatusMessage() {
    }

    public HodaVideoCallStatusMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            duration = json.optString("duration", null);
            callStatus = json.optInt("callStatus");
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
            json.putOpt("duration", duration);
            json.put("callStatus", callStatus);
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getCallStatus() {
        return callStatus;
    }

    public void setCallStatus(int callStatus) {
        this.callStatus = callStatus;
    }

    /**
     * How the call ended: picked up (it ran), not picked up, hung up by this side or by the other
     * side.
     */
    public enum Status {
        PICK_UP(1),
        NOT_PICK_UP(2),
        MY_HANG_UP(3),
        OTHER_HANG_UP(4);

        private final int status;

        Status(int status) {
            this.status = status;
        }

        public int getStatus() {
            return status;
        }
    }
}
