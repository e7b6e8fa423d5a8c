/*
 * Maps the flow-direction codes 0 and 1 to income (IN) and expense (OUT).
 */
package com.pro.chat.hoda.bean.enums.user;

/**
 * 流水方向枚举
 */
public enum HodaFlowDirectionEnum {
    IN(0, "收入"),
    OUT(1, "支出");

    private final int value;
    private final String desc;

    HodaFlowDirectionEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Int lookup that loops over values(): valueOf(0) returns IN, valueOf(1) returns OUT, and any
     * other code throws IllegalArgumentException.
     */
    public static HodaFlowDirectionEnum valueOf(int value) {
        for (HodaFlowDirectionEnum directionEnum : values()) {
            if (directionEnum.value == value) {
                return directionEnum;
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
