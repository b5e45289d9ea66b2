/*
 * Closes the signup head-change screen on a tap. Before closing, it logs the click, may track it,
 * and drops taps that come too soon after the previous one.
 */
package com.maverick.common.login

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.trackAction
import com.maverick.base.kotlin_ext.updateClickTime

class FinishActivityClickListener(val trackClick : Boolean, val view: View, val debounceMillis: Long, val trackClick2: Boolean, val activity: SignupHeadChangeAct) : View.OnClickListener
{
    override fun onClick(it: View)
    {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (trackClick)
            trackAction()

        val nowTime = SystemClock.uptimeMillis()
        // Checkable views skip the debounce. Other views pass only when the tracked value for this
        // view at nowTime exceeds debounceMillis.
        if (ClickTimeTracker.get(view, nowTime) > debounceMillis || view is Checkable)
        {
            view.updateClickTime(nowTime)

            if (trackClick2)
                trackAction()

            view as TextView
            activity.finish()
        }
    }
}
