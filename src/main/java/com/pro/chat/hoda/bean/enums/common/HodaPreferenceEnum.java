/*
 * Maps lowercase preference keys to constants; DONT_DISTURB takes the opened/closed value strings
 * defined below.
 */
package com.pro.chat.hoda.bean.enums.common;

public enum HodaPreferenceEnum {
    CHAT_TOPIC("chat_topic", "感兴趣的话题"),
    DONT_DISTURB("dont_disturb", "勿扰模式"),//对应的value: DONT_DISTURB_VALUE_OPENED / DONT_DISTURB_VALUE_CLOSED
    FEED_BACK("feed_back", "反馈问题"),
    USER_COMPLAINT("user_complaint", "用户投诉"),
    ;

    /**
     * 不扰模式-开启
     */
    public static final String DONT_DISTURB_VALUE_OPENED = "opened";
    /**
     * 不扰模式-关闭
     */
    public static final String DONT_DISTURB_VALUE_CLOSED = "closed";

    /**
     * Distinct from Enum.name(), which returns the constant name: getName() gives the lowercase
     * key such as dont_disturb, whereas name() gives DONT_DISTURB.
     */
    private final String name;
    private final String desc;

    HodaPreferenceEnum(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }


    /**
     * Calls equals on the constant's key, so a null name just fails every match and ends in
     * IllegalArgumentException instead of a NullPointerException.
     */
    public static HodaPreferenceEnum nameOf(String name) {
        for (HodaPreferenceEnum preferenceEnum : values()) {
            if (preferenceEnum.name.equals(name)) {
                return preferenceEnum;
            }
        }

        throw new IllegalArgumentException("No matching constant for [" + name + "]");
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }
}
