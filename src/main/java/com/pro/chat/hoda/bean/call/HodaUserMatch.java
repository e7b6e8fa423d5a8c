package com.pro.chat.hoda.bean.call;

/**
 * One anchor of a random-match result. The numbers are boxed and stay null when absent.
 */
public class HodaUserMatch {

    /**
     * 用户id
     */
    private Long uid;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 昵称
     */
    private String nickName;

    private Integer age;

    private Integer gender;

    /**
     * 视频url
     */
    private String videoUrl;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }
}
