/*
 * Maps the role codes 0 and 1 to ANCHOR and COMMON users.
 */
package com.pro.chat.hoda.bean.enums.user;

/**
 * 用户角色枚举
 */
public enum HodaUserRoleEnum {
    ANCHOR(0, "主播"),
    COMMON(1, "普通用户"),
    ;

    private final int value;
    private final String desc;

    HodaUserRoleEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Linear int lookup: valueOf(0) returns ANCHOR, and an unknown code throws
     * IllegalArgumentException, so callers never get null back.
     */
    public static HodaUserRoleEnum valueOf(int value) {
        for (HodaUserRoleEnum roleEnum : values()) {
            if (roleEnum.value == value) {
                return roleEnum;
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
