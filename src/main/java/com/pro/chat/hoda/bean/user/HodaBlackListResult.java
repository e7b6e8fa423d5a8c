/*
 * Wraps the list of HodaBlackListInfo entries; the list is kept and returned by reference and may
 * be null.
 */
package com.pro.chat.hoda.bean.user;

import java.util.List;

public class HodaBlackListResult {
    private List<HodaBlackListInfo> blacklists;

    public List<HodaBlackListInfo> getBlacklists() { return blacklists;
    }

    public void setBlacklists(List<HodaBlackListInfo> blacklists) { this.blacklists = blacklists;
    }
}
