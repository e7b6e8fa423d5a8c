package com.pro.chat.hoda.bean.homepager;

import java.util.List;

/**
 * Wraps a list of HodaUserShowBean; the setter stores the given reference, and the getter returns
 * null until it is set.
 */
public class HodaUserShowResult {
    private List<HodaUserShowBean> userShows;

    public List<HodaUserShowBean> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<HodaUserShowBean> userShows) {
        this.userShows = userShows;
    }
}
