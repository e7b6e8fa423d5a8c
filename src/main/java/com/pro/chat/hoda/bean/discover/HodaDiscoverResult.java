/*
 * Wraps a feed list of HodaDiscoverBean entries, kept by reference and null until set.
 */
package com.pro.chat.hoda.bean.discover;

import java.util.List;

public class HodaDiscoverResult {
    private List<HodaDiscoverBean> feeds;

    public List<HodaDiscoverBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<HodaDiscoverBean> feeds) {
        this.feeds = feeds;
    }
}
