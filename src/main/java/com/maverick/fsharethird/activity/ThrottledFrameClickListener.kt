/*
 * Applies the shared click throttle to a view with no further action: it logs, gives optional
 * feedback, stores the time of an accepted click and casts the view. A click is accepted after
 * more than throttleMs, or always for a Checkable view.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class ThrottledFrameClickListener(private val trackClick: Boolean, private val view: View,
		private val throttleMs: Long, private val trackAfterThrottle: Boolean): View.OnClickListener {
	override fun onClick(it: View?){
		ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
		if(trackClick){
			performClickFeedback()
		}
		val currentClickTime = SystemClock.uptimeMillis()
		if(ClickTimeTracker.elapsedSinceLastClick(view, currentClickTime)> throttleMs|| view is Checkable){
			view.setLastClickTime(currentClickTime)
	       if(trackAfterThrottle){
			performClickFeedback()
	       }
	       // Throws ClassCastException if the view is not a FrameLayout.
	       view as FrameLayout
	      }
	}
}
