/*
 * Holds a region, a country, an icon URL and a list of HodaCountryBean entries, with a getter and
 * setter for each. setCountries keeps the caller's list reference, so later changes to that list
 * show through getCountries. Every field stays null until it is set.
 */
package com.pro.chat.hoda.bean.country;

import java.util.List;

public class HodaCountryInfoVo{

    private String region;
    private String country;
    private String iconUrl;
    private List<HodaCountryBean> countries;

    public List<HodaCountryBean> getCountries() {
        return countries;
    }

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountries(List<HodaCountryBean> countries) {
        this.countries = countries;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }


}
