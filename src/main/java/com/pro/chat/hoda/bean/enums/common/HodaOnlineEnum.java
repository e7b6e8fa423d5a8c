/*
 * Maps the online-state codes 0, 1 and 2 to ONLINE, BUSY and OFFLINE.
 */
package com.pro.chat.hoda.bean.enums.common;

/**
 * 用户在线状态枚举
 */
public enum HodaOnlineEnum {
    ONLINE(0, "在线"),
    BUSY(1, "忙线"),
    OFFLINE(2, "离线");

    private final int value;
    private final String desc;

    HodaOnlineEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Int overload of the implicit valueOf(String) that loops over values(): valueOf(2) returns
     * OFFLINE, and a code such as 3 throws IllegalArgumentException.
     */
    public static HodaOnlineEnum valueOf(int value) {
        for (HodaOnlineEnum statusEnum : values()) {
            if (statusEnum.value == value) {
                return statusEnum;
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
