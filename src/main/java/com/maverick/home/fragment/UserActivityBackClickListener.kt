/*
 * Click listener that forwards a tap on the stored view to the fragment's onIconClick and drops
 * fast repeat taps. A tap passes when ClickTimeTracker's value for that view is above
 * intervalMillis, or when the view is Checkable. A passing tap stores its time on the view first.
 */
package com.maverick.home.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logViewEvent
import com.maverick.base.kotlin_ext.setLastClickTime

class UserActivityBackClickListener(private val logEnabled: Boolean,
                              private val it:View,
                              private val intervalMillis: Long,
                              private val logAfterClick:Boolean,
                              private val fragment:UserActivityListFragment
):View.OnClickListener{
    override fun onClick(v: View) {
        ClickLogUtil.logClick(v, "it.toString()", "APP_CLICK_TAG")
        if(logEnabled)logViewEvent()
        val currentClickTime = SystemClock.uptimeMillis()
        val isNotFastDoubleClick = ClickTimeTracker.getLastClickTime(it, currentClickTime) > intervalMillis
        // Checkable views pass every tap, so none of their toggles is dropped.
        if ( isNotFastDoubleClick|| it is Checkable) {
            it.setLastClickTime(currentClickTime)
            if(logAfterClick)logViewEvent()
            fragment.onIconClick()

        }
    }


}
