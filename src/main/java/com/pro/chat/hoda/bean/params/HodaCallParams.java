/*
 * Mutable holder for three call request values, a callee id, a call type and a caller role, each
 * boxed so that an unset value reads as null rather than zero.
 */
package com.pro.chat.hoda.bean.params;

public class HodaCallParams {

    private Long    calleeId;
    private Integer callType;
    private Integer callerRole;

    public Integer getCallType() {
        return callType;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Integer getCallerRole() {
        return callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }
}
