/*
 * Holds one media item of a user, its type, ID, lock state, resource URL and diamond count, as
 * nullable boxed fields, plus two static values shared by the whole class.
 */
package com.pro.chat.hoda.bean.user;

import java.util.ArrayList;
import java.util.List;

/**
 * hoda用户的媒体信息
 */

public class HodaUserMedia {
    private Integer type;
    private Long id;

    private Integer locked;

    private String resUrl;

    private Integer diamonds;


    public Integer getDiamonds() {
        return this.diamonds;
    }

    public Long getId() {
        return this.id;
    }

    public Integer getLocked() {
        return this.locked;
    }

    public String getResUrl() {
        return this.resUrl;
    }

    public Integer getType() {
        return this.type;
    }


    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }


    public void setId(Long id) {
        this.id = id;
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

    /**
     * Static, so one list is shared by every caller; the reference is final but its contents can
     * change.
     */
    public static final List<String> globalResUrls = new ArrayList<>();
    public static int GRID_NUM=3;


}
