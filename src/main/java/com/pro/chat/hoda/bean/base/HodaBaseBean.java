package com.pro.chat.hoda.bean.base;

/**
 * The envelope of every API answer: a code, a message and the data. A success carries code 200;
 * the other codes are those of HodaErrorCodeEnum.
 */
public class HodaBaseBean<T> {

    private int code;

    private String msg;

    /**
     * May be null even on success.
     */
    private T data;

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }

    public String getMsg() {
        return msg;
    }

    public boolean isSuccess() {
        return code == 200;
    }
}
