/*
 * Maps the ints 0 and 1 to the follow and unfollow actions.
 */
package com.pro.chat.hoda.bean.enums.common;

/**
 * 是否关注状态枚举
 */
public enum HodaFollowEnum {
    FOLLOW(0, "加关注"),
    UNFOLLOW(1, "取消关注");

    private final int value;
    private final String desc;

    HodaFollowEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Overloads the implicit valueOf(String) with an int lookup: valueOf(1) gives UNFOLLOW, and
     * any value other than 0 or 1 throws IllegalArgumentException.
     */
    public static HodaFollowEnum valueOf(int value) {
        for (HodaFollowEnum followEnum : values()) {
            if (followEnum.value == value) {
                return followEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
