/*
 * Maps numeric API error codes to constants that pair each code with an English message. codeOf
 * scans values() linearly and returns the first constant whose code matches, so codes must stay
 * unique. An unknown code throws IllegalArgumentException rather than returning null.
 */
package com.pro.chat.hoda.bean.enums.common;

/**
 * @category api请求错误码枚举
 */
public enum HodaErrorCodeEnum {
    LOGIN_AREA_NOT_OPEN(404, "This service isn't available in your location"),
    TOKEN_INVALID(5001, "token invalid, please relogin"),
    NOT_VIP(5100, "You are not a VIP member"),
    BALANCE_NOT_ENOUGH(5102, "diamonds not enough"),
    DUPLICATE_NICKNAME(5103, "duplicate nickname, please change one"),
    CALL_USER_BUSY_NOW(5104, "The user you contacted is busy now"),
    CALL_RECORD_REPEAT_ERROR(5105, "You have created a call, Please try again later"),
    CALL_NOT_SUPPORT_ANCHOR_ANCHOR(5106, "Can't talk between anchors"),
    CALL_NOT_SUPPORT_COMMON_COMMON(5107, "Can't talk between general users"),
    ACCOUNT_OR_PASSWORD_ERROR(5404, "account or password error"),
    ;

    HodaErrorCodeEnum(int code, String desc) {
        this.code = code;
        this.desc = desc;
    }

    private final int code;
    private final String desc;


    /**
     * Example: codeOf(5102) returns BALANCE_NOT_ENOUGH, while codeOf(5101) matches no constant and
     * throws, so callers must catch the exception for codes not listed here.
     */
    public static HodaErrorCodeEnum codeOf(int code) {
        for (HodaErrorCodeEnum errorCodeEnum : values()) {
            if (errorCodeEnum.code == code) {
                return errorCodeEnum;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + code + "]");
    }

    public int getCode() {
        return code;
    }

    public String getDesc() {
        return desc;
    }
}
