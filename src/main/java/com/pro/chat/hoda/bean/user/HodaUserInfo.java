/*
 * ObjectBox entity for a user record with profile, role, balance, membership and spending fields.
 * HodaUserInfoCursor reads the stored fields through the getters, and HodaUserInfo_'s ID getter
 * reads the public id field directly.
 */
package com.pro.chat.hoda.bean.user;

import io.objectbox.annotation.Entity;

import java.util.Date;

@Entity
public class HodaUserInfo {

    /**
     * Defaults to 0 for a new object; HodaUserInfoCursor.put passes it as the key and then writes
     * back the ID the store returns.
     */
    public long id;

    /**
     * Boxed fields such as this Long and the Integers below may be null; the cursor then leaves
     * that property out of the record instead of writing a zero.
     */
    private Long uid;

    private String nickName;

    private String avatar;

    private Integer age;

    private Integer gender;

    private Integer online;


    private Integer role;

    private String avatarFrameId;


    /**
     * Nullable here, while totalCost below is a primitive long that the cursor always writes, as 0
     * when never set.
     */
    private Long balance;

    //是否是付费会员
    private boolean vipMember;

    //会员到期时间
    private Date vipExpiredDate;

    private String country;

    private long totalCost;
    /** Not sent with the account: AccountManager fills it from the country info. */
    private String region;

    public Integer getAge() {
        return this.age;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getAvatarFrameId() {
        return this.avatarFrameId;
    }

    public Long getBalance() {
        return this.balance;
    }

    public String getCountry() {
        return this.country;
    }

    public Integer getGender() {
        return this.gender;
    }

    public String getNickName() {
        return this.nickName;
    }

    public Integer getOnline() {
        return this.online;
    }

    public Integer getRole() {
        return this.role;
    }

    public long getTotalCost() {
        return this.totalCost;
    }

    public Long getUid() {
        return this.uid;
    }

    public Date getVipExpiredDate() {
        return this.vipExpiredDate;
    }

    /**
     * Primitive boolean, so it reads false when unset; the cursor stores it as 1 or 0.
     */
    public boolean getVipMember() {
        return this.vipMember;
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

    public void setCountry(String country) {
        this.country = country;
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

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTotalCost(long totalCost) {
        this.totalCost = totalCost;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setVipExpiredDate(Date vipExpiredDate) {
        this.vipExpiredDate = vipExpiredDate;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
