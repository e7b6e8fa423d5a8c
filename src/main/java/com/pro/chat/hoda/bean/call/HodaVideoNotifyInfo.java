/*
 * Carries what a video notification shows: the user's uid, nickname, age, gender, avatar and
 * frame, a video URL and showType, two question items, two reply items, and an answerNeeded value.
 * Fields are boxed types or strings with no checks, so any may be null, and the numeric ones need
 * a null check before unboxing.
 */
package com.pro.chat.hoda.bean.call;

public class HodaVideoNotifyInfo {

    /**
     * 年龄
     */
    private Integer age;

    /**
     * 问题内容 1
     */
    private String answerItem1;

    /**
     * 问题内容 2
     */
    private String answerItem2;

    /**
     * Null until set, like the other Integer fields, so comparing it directly to an int literal
     * would throw NullPointerException.
     */
    private Integer answerNeeded;

    /**
     * 头像
     */
    private String avatar;

    /**
     * 头像框
     */
    private String avatarFrameId;

    /**
     * 性别
     */
    private Integer gender;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 回答1
     */
    private String replyItem1;

    /**
     * 回答2
     */
    private String replyItem2;

    /**
     * 显示的视频类型
     */
    private Integer showType;

    /**
     * 用户id
     */
    private Long uid;

    /**
     * 视频url
     */
    private String videoUrl;

    public Integer getAge() {
        return age;
    }

    public String getAnswerItem1() {
        return answerItem1;
    }

    public String getAnswerItem2() {
        return answerItem2;
    }

    public Integer getAnswerNeeded() {
        return answerNeeded;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
    }

    public String getReplyItem1() {
        return replyItem1;
    }

    public String getReplyItem2() {
        return replyItem2;
    }

    /**
     * Returned as an Integer, so callers that switch on it must handle null first, since a switch
     * on a null Integer throws NullPointerException.
     */
    public Integer getShowType() {
        return showType;
    }

    /**
     * uid is a boxed Long, so comparing two uids with == compares references; use equals instead.
     */
    public Long getUid() {
        return uid;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAnswerItem1(String answerItem1) {
        this.answerItem1 = answerItem1;
    }

    public void setAnswerItem2(String answerItem2) {
        this.answerItem2 = answerItem2;
    }

    public void setAnswerNeeded(Integer answerNeeded) {
        this.answerNeeded = answerNeeded;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setReplyItem1(String replyItem1) {
        this.replyItem1 = replyItem1;
    }

    public void setReplyItem2(String replyItem2) {
        this.replyItem2 = replyItem2;
    }

    public void setShowType(Integer showType) {
        this.showType = showType;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
