package com.pro.chat.hoda.bean.common;

/**
 * The caller's own profile and the callee token, sent as JSON with the channel join so that the
 * callee can show who is calling.
 */
public class HodaCallInvitationBean {

    private String avatar;

    private String nickName;

    private String calleeToken;

    private int gender;

    private int age;

    private String avatarFrameId;

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
