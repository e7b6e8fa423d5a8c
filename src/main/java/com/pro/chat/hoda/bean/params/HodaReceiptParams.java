/*
 * Receipt record that ObjectBox stores, holding an order id, trade order number, sign and receipt
 * string next to a numeric key.
 */
package com.pro.chat.hoda.bean.params;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class HodaReceiptParams {

    /**
     * Public primitive key that the cursor reads and writes directly; 0 on a new object lets put
     * assign a fresh id, which is then stored back here.
     */
    @Id public long id;

    private String orderId;
    private String tradeOrderNo;
    private String sign;
    private String receipt;

    public String getOrderId() {
        return orderId;
    }

    public String getReceipt() {
        return receipt;
    }

    public String getSign() {
        return sign;
    }

    public String getTradeOrderNo() {
        return tradeOrderNo;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setTradeOrderNo(String tradeOrderNo) {
        this.tradeOrderNo = tradeOrderNo;
    }
}
