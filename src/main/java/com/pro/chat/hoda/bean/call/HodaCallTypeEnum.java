/*
 * Maps each call type to an int code and a description; valueOf(int) turns a code back into a
 * constant.
 */
package com.pro.chat.hoda.bean.call;

public enum HodaCallTypeEnum {
    VIDEO_NORMAL(0, "标准视频通话"),
    MATCH_FREE(1, "免费匹配通话"),
    MATCH_PAID(2, "付费匹配通话");

    private final int value;
    private final String desc;

    HodaCallTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Scans values() one by one. An unknown code such as 3 throws IllegalArgumentException instead
     * of returning null.
     */
    public static HodaCallTypeEnum valueOf(int code) {
        for (HodaCallTypeEnum hcte : HodaCallTypeEnum.values()) {
            if (hcte.value == code) {
                return hcte;
            }
        }

        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
