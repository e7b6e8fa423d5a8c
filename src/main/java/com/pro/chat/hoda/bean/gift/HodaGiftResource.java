/*
 * Holds the descriptive data of one gift resource as plain fields with getters and setters, with
 * no validation and no derived values. Every field starts null and changes only through its
 * setter.
 */
package com.pro.chat.hoda.bean.gift;

public class HodaGiftResource {
    private String giftId;
    private String name;
    private String iconUrl;
    private String remark;
    /**
     * Boxed Integer, so getDiamond returns null until setDiamond is called; code that unboxes it
     * into an int must check for null first.
     */
    private Integer diamond;
    private String resUrl;
    /**
     * Also a boxed Integer that stays null until set, so the same null check applies before it is
     * unboxed.
     */
    private Integer orderNo;

    public Integer getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }
}
