package com.pro.chat.hoda.bean.msg;

/**
 * A mock video call: the anchor's uid, the video to play, whether its voice plays, the extra of
 * the message that brought it, and sid, which names it when its outcome is reported (0 when
 * absent).
 */
public class HodaMockVideoMessage {

    private String uid;

    private String resUrl;

    private int playVoice;

    private String extra;

    private long sid;

    public String getExtra() {
        return extra;
    }

    public int getPlayVoice() {
        return playVoice;
    }

    public String getResUrl() {
        return resUrl;
    }

    public long getSid() {
        return sid;
    }

    public String getUid() {
        return uid;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setPlayVoice(int playVoice) {
        this.playVoice = playVoice;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
