/*
 * Holds the HodaUserMatch entries of a match result and exposes only a getter.
 */
package com.pro.chat.hoda.bean.call;

import java.util.List;

public class HodaCallMatchResult {

    private List<HodaUserMatch> multiAnchors;

    public List<HodaUserMatch> getMultiAnchors() {
        return multiAnchors;
    }
}
