/*
 * Groups the product lists and the recommended id. Plain setters let code replace either list
 * after the object is built.
 */
package com.pro.chat.hoda.bean.paymsg;

import java.util.List;

/**
 * The product catalogue: diamond products, VIP products and the id of the recommended product.
 */
public class HodaProductInfoVo {

    /**
     * Neither list is initialized, so both getters return null until a list is set.
     */
    private List<HodaProductInfo> diamonds;

    private List<HodaProductInfo> vipMembers;

    /**
     * A product id held as text, null when absent.
     */
    private String recmdProductId;

    public List<HodaProductInfo> getDiamonds() {
        return diamonds;
    }

    public String getRecmdProductId() {
        return recmdProductId;
    }

    public List<HodaProductInfo> getVipMembers() {
        return vipMembers;
    }

    public void setDiamonds(List<HodaProductInfo> diamonds) {
        this.diamonds = diamonds;
    }

    public void setRecmdProductId(String recmdProductId) {
        this.recmdProductId = recmdProductId;
    }

    public void setVipMembers(List<HodaProductInfo> vipMembers) {
        this.vipMembers = vipMembers;
    }
}
