package com.pro.chat.hoda.bean.enums.user;

/**
 * 用户来源枚举: where a login's credentials come from, sent as HodaLoginParams.source.
 */
public enum HodaUserSourceEnum {
    GOOGLE(0, "谷歌"),
    FACEBOOK(1, "脸书"),
    ACCOUNT(2, "账号密码"),
    ;

    private final int value;
    private final String desc;

    HodaUserSourceEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Any value other than 0, 1 or 2 throws IllegalArgumentException.
     */
    public static HodaUserSourceEnum valueOf(int value) {
        for (HodaUserSourceEnum sourceEnum : values()) {
            if (sourceEnum.value == value) {
                return sourceEnum;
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
