/*
 * Holds a country's name, icon URL and local name as mutable strings. The two-argument constructor
 * sets only the name and icon URL, so the local name stays null until setLocalName is called. The
 * no-argument constructor leaves all three fields null.
 */
package com.pro.chat.hoda.bean.country;

public class HodaCountryBean  {

    private String name;
    private String iconUrl;

    public String getLocalName() {
        return LocalName;
    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    private String LocalName;

    public HodaCountryBean(){}

    public HodaCountryBean(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setName(String name) {
        this.name = name;
    }
}
