/*
 * Wraps the list of HodaCallRecord entries for call history; the list is null until set.
 */
package com.pro.chat.hoda.bean.call;

import java.util.List;

public class HodaCallRecordListBean {

    /**
     * 通话记录
     */
    private List<HodaCallRecord> callRecords;

    public List<HodaCallRecord> getCallRecords() {
        return callRecords;
    }

    public void setCallRecords(List<HodaCallRecord> callRecords) {
        this.callRecords = callRecords;
    }
}
