/*
 * Gifts travel both ways through this class. The sender builds one with the no-argument
 * constructor and the setters, and encode turns it into UTF-8 JSON together with the sender's user
 * info. The receiver rebuilds it from those bytes through the byte-array constructor, which reads
 * the same keys back. Only imageUrl has a getter, so the other fields are read only through
 * encode.
 */
package com.pro.chat.hoda.bean.msg;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * IM message for a gift sent in a chat or a call: the gift's id, name and image and the diamonds
 * it is worth, with the sender's user info.
 */
@MessageTag(value = "Hoda:GiftMsg", flag = MessageTag.ISCOUNTED | MessageTag.ISPERSISTED)
public class HodaGiftMessage extends MessageContent {

    private String giftId;

    private String giftName;

    private String imageUrl;

    private int diamond;

    public HodaGiftMessage() {
    }

    public HodaGiftMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            giftId = json.optString("giftId", null);
            giftName = json.optString("giftName", null);
            imageUrl = json.optString("imageUrl", null);
            // A missing diamond key reads as 0, while a missing string key leaves its field null.
            diamond = json.optInt("diamond");
            if (json.has("user")) {
                setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
            }
        } catch (JSONException e) {
            // Malformed bytes surface as an unchecked IllegalArgumentException, so the constructor
            // declares no checked exception.
            throw new IllegalArgumentException(e);
        }
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("giftId", giftId);
            json.putOpt("giftName", giftName);
            json.putOpt("imageUrl", imageUrl);
            // put rather than putOpt, so diamond is always written, 0 included, while null strings
            // are left out.
            json.put("diamond", diamond);
            // putOpt drops a null user info, so the key is then absent, which the constructor's
            // has check allows for.
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }
}
