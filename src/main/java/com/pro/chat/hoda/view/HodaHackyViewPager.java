package com.pro.chat.hoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Pager of the photo viewer. Zooming a PhotoView makes ViewPager's intercept throw
 * IllegalArgumentException (pointer index out of range); the event is then not intercepted.
 */
public class HodaHackyViewPager extends ViewPager {

    public HodaHackyViewPager(Context context) {
        super(context);
    }

    public HodaHackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }
}
