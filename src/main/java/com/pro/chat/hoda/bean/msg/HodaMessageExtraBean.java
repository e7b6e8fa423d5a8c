package com.pro.chat.hoda.bean.msg;

/**
 * The JSON extra of an IM user profile.
 */
public class HodaMessageExtraBean {

    private Integer age;

    /**
     * 头像框id
     */
    private String avatarFrameId;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }
}
