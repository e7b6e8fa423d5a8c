package com.pro.chat.hoda.bean.paymsg;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * The cached product info, kept as its JSON text in one row.
 */
@Entity
public class HodaProductSalesJson {

    /**
     * Public because the cursor and the _ class read it directly; 0 until the first put, which
     * writes the assigned id back here.
     */
    @Id
    public long id;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
