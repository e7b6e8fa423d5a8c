/*
 * Carries one diamond flow record: a category id, a diamond amount, a direction, a finished time,
 * a page id and a title, all nullable boxed or String fields read and written through plain
 * accessors.
 */
package com.pro.chat.hoda.bean.self;

import java.util.Map;

public class HodaDiamondFlow {

    /**
     * Static and public, so one map is shared by every instance and any caller may replace it; no
     * accessor in this class reads or writes it.
     */
    public static Map<String, String> cateMap;

    private String categoryId;
    private Integer diamond;
    private Integer direction;
    private Long finishedTime;
    private Long pageId;
    private String title;

    public String getCategoryId() { return categoryId;
    }
    public Integer getDiamond() { return diamond;
    }
    public Integer getDirection() { return direction;
    }
    public Long getFinishedTime() { return finishedTime;
    }

    public Long getPageId() { return pageId;
    }

    public String getTitle() { return title;
    }

    public void setCategoryId(String categoryId) { this.categoryId = categoryId;
    }

    public void setDiamond(Integer diamond) { this.diamond = diamond;
    }

    public void setDirection(Integer direction) { this.direction = direction;
    }

    public void setFinishedTime(Long finishedTime) { this.finishedTime = finishedTime;
    }

    public void setPageId(Long pageId) { this.pageId = pageId;
    }

    public void setTitle(String title) { this.title = title;
    }
}
