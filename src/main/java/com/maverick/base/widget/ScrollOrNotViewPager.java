/*
 * A ViewPager whose swiping can be turned off: while isScrollable is false it neither intercepts
 * nor handles touches, so drags are not turned into page changes.
 */
package com.maverick.base.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class ScrollOrNotViewPager extends ViewPager {
    private boolean isScrollable = true;//默认允许滑动

    public ScrollOrNotViewPager(Context context) {
        super(context);
    }

    public ScrollOrNotViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollable(boolean isScrollable) {
        this.isScrollable = isScrollable;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return isScrollable ? super.onTouchEvent(ev) : false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false here leaves touches to the pages' own children.
        return isScrollable ? super.onInterceptTouchEvent(ev) : false;
    }
}
