/*
 * Maps the gender codes 0 and 1 to FEMALE and MALE, the same codes that HodaDiscoverBean's gender
 * field uses.
 */
package com.pro.chat.hoda.bean.enums.user;

public enum HodaGenderEnum {
    FEMALE(0, "女"),
    MALE(1, "男");

    private final int value;
    private final String desc;

    HodaGenderEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * valueOf(1) returns MALE, and any value other than 0 or 1 throws IllegalArgumentException
     * rather than returning null.
     */
    public static HodaGenderEnum valueOf(int value) {
        for (HodaGenderEnum genderEnum : values()) {
            if (genderEnum.value == value) {
                return genderEnum;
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
