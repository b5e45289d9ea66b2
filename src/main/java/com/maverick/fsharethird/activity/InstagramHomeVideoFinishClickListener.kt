/*
 * Handles clicks on one view with a time throttle, then finishes the given
 * InstagramHomeVideoShareActivity. A click counts when more than throttleMs has passed since the
 * last accepted click on that view, or always when the view is Checkable.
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

class InstagramHomeVideoFinishClickListener(private val trackClick: Boolean, private val view:
View, private val throttleMs: Long, private val trackAfterThrottle: Boolean, private val activity:
InstagramHomeVideoShareActivity
):
	View.OnClickListener {
	override fun onClick(it: View?){
		ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
		// Feedback here runs for every click, even ones the throttle then drops.
		if(trackClick){
			performClickFeedback()
		}
		val currentClickTime = SystemClock.uptimeMillis()
		// With throttleMs 500 and the last accepted click at 1000, a click at 1400 is dropped and
		// one at 1600 passes.
		if(ClickTimeTracker.elapsedSinceLastClick(view, currentClickTime)> throttleMs|| view is Checkable){
			view.setLastClickTime(currentClickTime)
	       if(trackAfterThrottle){
			performClickFeedback()
	       }
	       view as FrameLayout
	     
		activity.finish()
	     
		}
	}
}
