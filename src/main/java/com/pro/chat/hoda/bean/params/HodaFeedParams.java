/*
 * Mutable holder for a feed post's role, type, text content and resource URL, where each setter
 * stores its argument unchanged and the matching getter returns it.
 */
package com.pro.chat.hoda.bean.params;

public class HodaFeedParams {

    /**
     * Role and type are boxed Integers, so a post built without setRole or setType reports null
     * instead of 0.
     */
    private Integer role;
    private Integer type;
    private String content;
    private String resUrl;

    public String getContent() {
        return content;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
