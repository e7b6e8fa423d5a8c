/*
 * Pairs a list of HodaUserShowBean anchors with one video URL; both are plain references that are
 * set and returned unchanged.
 */
package com.pro.chat.hoda.bean.user;

import com.pro.chat.hoda.bean.homepager.HodaUserShowBean;

import java.util.List;

public class HodaRecomdAnchorVo {

    private List<HodaUserShowBean> anchors;
    private String videoUrl;

    public List<HodaUserShowBean> getAnchors() { return anchors;
    }

    public String getVideoUrl() { return videoUrl;
    }

    public void setAnchors(List<HodaUserShowBean> anchors) { this.anchors = anchors;
    }

    public void setVideoUrl(String videoUrl) { this.videoUrl = videoUrl;
    }
}
