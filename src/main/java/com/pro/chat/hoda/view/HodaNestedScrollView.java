/*
 * Extends NestedScrollView to forward every scroll change to one optional listener after the
 * default handling has run, so callers can react to the current and previous scroll offsets.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.core.widget.NestedScrollView;

public class HodaNestedScrollView extends NestedScrollView {
    public ScrollListener scrollListener;

    public HodaNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HodaNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // With no listener set, scrolling behaves exactly as in the base class.
        if (null != scrollListener) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
