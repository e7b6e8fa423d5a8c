/*
 * Wraps a list of HodaDiamondFlow records; the list is stored and returned as given, and may be
 * null.
 */
package com.pro.chat.hoda.bean.self;

import java.util.List;

public class HodaDiamondFlowResult {
    private List<HodaDiamondFlow> flows;

    public List<HodaDiamondFlow> getFlows() { return flows;
    }

    public void setFlows(List<HodaDiamondFlow> flows) { this.flows = flows;
    }
}
