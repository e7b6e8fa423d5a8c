/*
 * Holds a user's avatar and avatar-frame data as a plain mutable carrier: the full frame list, the
 * owned subset, the frame in use and a total cost. Getters and setters store and return references
 * unchanged, so the lists are shared with the caller, and every field stays null until it is set.
 */
package com.pro.chat.hoda.bean.decoration;

import java.util.List;

public class UserDecorationVo {
    /**
     * 头像
     */
    private String       avatarUrl;
    /**
     * 所有的头像框
     */
    private List<String> avatarFrameAll;
    /**
     * 我拥有的头像框
     */
    private List<String> avatarFrameOwned;
    /**
     * 当前使用的头像框
     */
    private String       avatarFrameSelected;
    /**
     * 总花费
     */
    private Long         totalCost;


    public List<String> getAvatarFrameAll() {
        return avatarFrameAll;
    }

    public List<String> getAvatarFrameOwned() {
        return avatarFrameOwned;
    }

    public String getAvatarFrameSelected() {
        return avatarFrameSelected;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Boxed Long, so an unset total comes back as null rather than zero, and unboxing it without a
     * check throws.
     */
    public Long getTotalCost() {
        return totalCost;
    }

    public void setAvatarFrameAll(List<String> avatarFrameAll) {
        this.avatarFrameAll = avatarFrameAll;
    }

    public void setAvatarFrameOwned(List<String> avatarFrameOwned) {
        this.avatarFrameOwned = avatarFrameOwned;
    }

    public void setAvatarFrameSelected(String avatarFrameSelected) {
        this.avatarFrameSelected = avatarFrameSelected;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTotalCost(Long totalCost) {
        this.totalCost = totalCost;
    }
}
