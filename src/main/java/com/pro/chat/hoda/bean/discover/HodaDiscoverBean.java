/*
 * Carries one discover-feed entry: the author's profile fields (uid, avatar, country, nickname,
 * gender, age, online state, avatar frame) alongside the post's own id, type, status, publish
 * time, resource URL, text, like count and followed flag. Every field is boxed except the expanded
 * flag, so unset values read as null; HodaDiscoverResult groups these entries into a feed list.
 */
package com.pro.chat.hoda.bean.discover;

public class HodaDiscoverBean {
    private Long id;
    private Long uid;
    //头像
    private String avatar;
    //国家
    private String country;
    private String nickName;
    //# 0 女 1 男
    private Integer gender;
    private Integer type;
    // 状态
    private Integer status;
    //时间戳
    private Long publishTime;
    private String resUrl;
    //是否关注
    private Integer followed;
    //点赞次数
    private Long likedTimes;
    //在线状态  0：在线  1：忙线  2：离线
    private Integer online;
    private Integer age;
    //头像框 id
    private String avatarFrameId;

    private String content;

    /**
     * The only primitive field, so it starts false instead of null; its accessors use the boolean
     * bean names isExpanded/setExpanded, which makes the bean property "expanded".
     */
    private boolean isExpanded = false;


    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPublishTime() {
        return publishTime;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public Long getUid() {
        return uid;
    }

    public boolean isExpanded() {
        return isExpanded;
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

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * The parameter is named expanded, so the field can be assigned without "this".
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
