package com.bm.library;

import android.content.Context;
import android.widget.ImageView;

/**
 * Stand-in for bm.library's PhotoView (a zooming image view not served by a registry). It shows
 * its image as a plain ImageView: the stand-in has no pinch or double-tap zoom, so enabling zoom
 * and its maximum scale change nothing.
 */
public class PhotoView extends ImageView {

    public PhotoView(Context context) {
        super(context);
    }

    public void enable() {
    }

    public void setMaxScale(float maxScale) {
    }
}
