/*
 * Mutable holder for an album upload, made of a resource URL, a type, a diamond count and a locked
 * flag, each stored unchanged by its setter.
 */
package com.pro.chat.hoda.bean.params;

public class HodaUploadAlbumParams {

    private String resUrl;
    private Integer type;
    /**
     * diamond and locked are boxed Integers, so they read as null until set; no range or allowed
     * value is checked here.
     */
    private Integer diamond;
    private Integer locked;

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getLocked() {
        return locked;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
