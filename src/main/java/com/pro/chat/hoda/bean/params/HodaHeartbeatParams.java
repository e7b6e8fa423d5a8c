/*
 * Mutable holder for a heartbeat's role, online flag and app info string; the numeric fields are
 * boxed and stay null until set.
 */
package com.pro.chat.hoda.bean.params;

public class HodaHeartbeatParams {

    private Integer role;
    private Integer online;
    private String  appInfo;

    public String getAppInfo() {
        return appInfo;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getRole() {
        return role;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
