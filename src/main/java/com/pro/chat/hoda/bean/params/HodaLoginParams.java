/*
 * Mutable holder for login input, holding a user id, token, nickname, open id, password, source,
 * language and OS info, each set and read through a plain getter and setter pair. No field is
 * required or checked here, so any mix of them may be left null.
 */
package com.pro.chat.hoda.bean.params;

public class HodaLoginParams {

    /**
     * uid is a boxed Long, so a request built without setUid carries null, not 0.
     */
    private Long    uid;
    private String  token;
    private String  nickName;
    private String  openId;
    private String  password;
    /**
     * source is the only Integer field here; all the others apart from uid are Strings.
     */
    private Integer source;
    private String  lang;
    private String  osInfo;

    public String getLang() {
        return lang;
    }

    public String getNickName() {
        return nickName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOsInfo() { return osInfo; }

    public String getPassword() {
        return password;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
