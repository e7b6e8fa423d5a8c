/*
 * Wraps a list of HodaUserMedia items, which is stored and returned by reference and may be null.
 */
package com.pro.chat.hoda.bean.user;

import java.util.List;

public class HodaUserAlbumBean {
    private List<HodaUserMedia> media;

    public List<HodaUserMedia> getMedia() { return media;
    }

    public void setMedia(List<HodaUserMedia> media) { this.media = media;
    }
}
