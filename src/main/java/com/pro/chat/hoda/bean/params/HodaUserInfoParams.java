/*
 * Mutable holder for profile edits, made of a nickname, avatar, birthday, intro and gender, each
 * stored unchanged by its setter.
 */
package com.pro.chat.hoda.bean.params;

public class HodaUserInfoParams {

    private String nickName;
    private String avatar;
    /**
     * birthday is a boxed Long, so the caller has to supply the date as a number; the unit and
     * range are not checked here.
     */
    private Long birthday;
    private String intro;
    /**
     * gender is a boxed Integer that reads as null when unset, so an unset value is not the same
     * as 0.
     */
    private Integer gender;

    public String getAvatar() {
        return avatar;
    }

    public Long getBirthday() {
        return birthday;
    }

    public Integer getGender() {
        return gender;
    }

    public String getIntro() {
        return intro;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
