/*
 * Holds one user's display data as plain fields with getters and setters, and has no logic or
 * validation of its own. All numeric fields are boxed Long or Integer, so each getter returns null
 * until the matching setter runs, and callers that unbox must check first.
 */
package com.pro.chat.hoda.bean.homepager;

public class HodaUserShowBean {
    /**
     * Static and not final, so any assignment changes the value for every reader in the process,
     * not just for one bean; it starts at 2.
     */
    public static int GRID_NUM =2;

    private Long pageId;
    private Long uid;
    private String countryCode;
    private String nickName;
    private String countryIcon;
    /**
     * The setters for age and gender accept any Integer, including negative values or null.
     */
    private Integer age;
    private Integer gender;
    /**
     * Long rather than Integer, so values beyond the int range fit; null still means unset.
     */
    private Long balance;
    private String avatar;
    private String avatarFrameId;
    /**
     * followed, role and online are Integer values whose allowed codes are not checked here; any
     * int or null is stored as given.
     */
    private Integer followed;
    private Integer role;
    private String intro;
    private Integer online;
    private String region;
    /**
     * Boxed like the other fields, so arithmetic on it needs a null check first.
     */
    private Integer chargePerMin;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getBalance() {
        return balance;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Integer getFollowed() {
        return followed;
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

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Integer getRole() {
        return role;
    }

    public Long getUid() {
        return uid;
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

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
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

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
