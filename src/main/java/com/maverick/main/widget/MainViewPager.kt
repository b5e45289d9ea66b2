/*
 * A ViewPager whose swiping can be turned off: when scrollable is false, both touch handlers
 * return false and drags do not page.
 */
package com.maverick.main.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class MainViewPager @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) :ViewPager(context, attrs) {
    var scrollable:Boolean = true
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Returning false lets children keep receiving the touches.
        return if (scrollable) super.onInterceptTouchEvent(ev) else false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return if (scrollable) super.onTouchEvent(ev) else false
    }
}
