/*
 * Holds one row of the conversation list as plain mutable fields: setters fill it and getters read
 * it, with no checks or defaults beyond Java's, so unset strings are null and unset numbers 0.
 */
package com.pro.chat.hoda.bean.msg;

/**
 * One row of the conversation list.
 */
public class HodaMessageConversationBean {

    /**
     * uid and targetId are separate fields; nothing here keeps them equal or derives one from the
     * other.
     */
    private String uid;

    private String targetId;

    private String nickname;

    private String portrait;

    private String avatarFrameId;

    private String message;

    private int latestMessageId;

    /**
     * 0 or less hides the time.
     */
    private long sendTime;

    private int unreadMessageCount;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getMessage() {
        return message;
    }

    public String getNickname() {
        return nickname;
    }

    public String getPortrait() {
        return portrait;
    }

    public long getSendTime() {
        return sendTime;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getUid() {
        return uid;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public void setSendTime(long sendTime) {
        this.sendTime = sendTime;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * No lower bound is enforced; a negative count is stored as given.
     */
    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }
}
