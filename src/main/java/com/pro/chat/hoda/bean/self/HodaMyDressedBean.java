/*
 * Groups the state of a user's dressed avatar: lists of all and owned frame ids, the selected
 * frame id, an avatar URL and a total cost. Each field is a plain reference that is set and
 * returned as given, so the lists are shared with the caller and may be null.
 */
package com.pro.chat.hoda.bean.self;

import java.util.List;

public class HodaMyDressedBean {
    private List<String> avatarFrameAll;
    private List<String> avatarFrameOwned;

    private String avatarFrameSelected;
    private String avatarUrl;

    private Long totalCost;

    public List<String> getAvatarFrameAll() { return avatarFrameAll;
    }

    public List<String> getAvatarFrameOwned() { return avatarFrameOwned;
    }

    public String getAvatarFrameSelected() { return avatarFrameSelected;
    }

    public String getAvatarUrl() { return avatarUrl;
    }

    public Long getTotalCost() { return totalCost;
    }

    public void setAvatarFrameAll(List<String> avatarFrameAll) { this.avatarFrameAll = avatarFrameAll;
    }

    public void setAvatarFrameOwned(List<String> avatarFrameOwned) { this.avatarFrameOwned = avatarFrameOwned;
    }

    public void setAvatarFrameSelected(String avatarFrameSelected) { this.avatarFrameSelected = avatarFrameSelected;
    }

    public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl;
    }

    public void setTotalCost(Long totalCost) { this.totalCost = totalCost;
    }
}
