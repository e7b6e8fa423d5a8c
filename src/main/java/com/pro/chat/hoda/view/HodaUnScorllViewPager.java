package com.pro.chat.hoda.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class HodaUnScorllViewPager extends ViewPager {

    public boolean canScroll; //是否可以滚动

    public boolean smoothScroll; //是否平滑滚动

    /**
     * When canScroll is false, touches are neither intercepted nor consumed, so swipes never
     * change the page; when it is true the pager handles them as usual.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canScroll && super.onInterceptTouchEvent(ev); //拦截左右滑动，false--不拦截，true--拦截
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return canScroll && super.onTouchEvent(ev);
    }

    public void setCanScrollHoda(boolean canScroll) {
        this.canScroll = canScroll;
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    public HodaUnScorllViewPager(Context context) {
        super(context);
    }

    public HodaUnScorllViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 设置当前的item
     * @param item
     */
    @Override
    public void setCurrentItem(int item) {
        // Every page change uses the smoothScroll flag from setScrollStyleHoda, which is false by
        // default.
        super.setCurrentItem(item, smoothScroll);
    }

    public void setScrollStyleHoda(boolean smooth) {
        smoothScroll = smooth;
    }
}
