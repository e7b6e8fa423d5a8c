/*
 * Stand-in for the Agora RTC SDK's io.agora.rtc.video.VideoCanvas (the SDK is served by no package
 * registry): the view a user's video is drawn into. Only the members that the app calls are here.
 */
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {

    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;

    public int renderMode;

    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.uid = uid;
    }
}
