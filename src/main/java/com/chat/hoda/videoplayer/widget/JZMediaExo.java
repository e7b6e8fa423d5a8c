package com.chat.hoda.videoplayer.widget;

import cn.jzvd.JZMediaSystem;
import cn.jzvd.Jzvd;

/**
 * Media engine for URL videos. ExoPlayer isn't served, so it plays the data source's URL through
 * android.media.MediaPlayer, as JiaoZi's JZMediaSystem does.
 */
public class JZMediaExo extends JZMediaSystem {

    public JZMediaExo(Jzvd jzvd) {
        super(jzvd);
    }
}
