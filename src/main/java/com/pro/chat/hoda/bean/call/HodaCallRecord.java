/*
 * Describes one entry of the call history: the caller and callee ids, when the call started and
 * how long it lasted, plus the other party's profile (age, avatar, frame, country, gender,
 * nickname, online state) and a page id. Every field is a boxed type or an object, so any of them
 * may be null. HodaCallRecordListBean carries lists of these.
 */
package com.pro.chat.hoda.bean.call;

import java.util.Date;

public class HodaCallRecord {

    /**
     * 对方年龄
     */
    private Integer age;

    /**
     * 对方图片地址
     */
    private String avatar;

    /**
     * 对方头像框id
     */
    private String avatarFrameId;

    /**
     * 被叫用户id
     */
    private Long calleeId;

    /**
     * 主叫用户id
     */
    private Long callerId;

    /**
     * 国家
     */
    private String country;

    /**
     * 时长
     */
    private Long duration;

    /**
     * 性别
     */
    private Integer gender;

    /**
     * 对方昵称
     */
    private String nickName;

    /**
     * 在线状态
     */
    private Integer online;

    /**
     * 页面主键id
     */
    private Long pageId;

    /**
     * 开始时间
     */
    private Date startTime;

    /**
     * Returns an Integer, and unboxing it to int throws NullPointerException when age was never
     * set. The same holds for the other boxed getters.
     */
    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public String getCountry() {
        return country;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it changes this record too.
     */
    public Date getStartTime() {
        return startTime;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerId(Long callerId) {
        this.callerId = callerId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    /**
     * Keeps the given Date by reference, so later changes to it show up here.
     */
    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
