/*
 * Tracks each touch gesture from its down event. Once the finger moves sideways past the touch
 * slop and more than it moves vertically, the layout stops intercepting and stays out for the rest
 * of that gesture. Down, up and cancel reset this latch; every other case falls through to
 * SwipeRefreshLayout's own interception.
 */
package com.pro.chat.hoda.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

//Does not intercept horizontal swipes, leaving them to child views
public class HodaVpSwipeRefreshLayout extends SwipeRefreshLayout {

    public float downY;
    public float downX;
    public boolean isHorizontalSwipe;
    public final int touchSlop;

    public HodaVpSwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        ViewConfiguration viewConfiguration = ViewConfiguration.get(context);
        touchSlop = viewConfiguration.getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                downX = event.getX();
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Once latched, later moves skip the check, so a gesture that turns vertical is
                // still not taken for refresh.
                if (isHorizontalSwipe) {
                    return false;
                }
                float moveXLength = event.getX() - downX;
                float moveYLength = event.getY() - downY;
                float moveX = Math.abs(moveXLength);
                float moveY = Math.abs(moveYLength);
                // With a slop of 24, moving 30 px across and 10 px down latches; 20 px across does
                // not.
                if (moveX > touchSlop && moveX > moveY) {
                    isHorizontalSwipe = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
                isHorizontalSwipe = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isHorizontalSwipe = false;
                break;
            default:
        }
        return super.onInterceptTouchEvent(event);
    }
}
