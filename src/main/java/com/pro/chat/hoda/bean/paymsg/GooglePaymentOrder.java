package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * A Google Play order kept in the local store until it has been reported to the server. It is also
 * the body of PaymentApi.reportGoogleOrder.
 */
@Entity
public class GooglePaymentOrder {

    /**
     * 0 until the first put, which writes the assigned id back here.
     */
    @Id
    public long id;

    private String orderId;

    private String content;

    private String sign;

    /**
     * Greater than 0 once the order has been reported.
     */
    private int reported;

    /**
     * Milliseconds since the epoch.
     */
    private long createdTime;

    public String getContent() {
        return content;
    }

    public long getCreatedTime() {
        return createdTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getReported() {
        return reported;
    }

    public String getSign() {
        return sign;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(long createdTime) {
        this.createdTime = createdTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReported(int reported) {
        this.reported = reported;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
