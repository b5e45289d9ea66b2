/*
 * Throttles clicks on a text view and finishes the vote share activity on each accepted click.
 * With throttleMs 300 and the last accepted click at 2000, a click at 2200 is ignored and one at
 * 2400 finishes the activity; a Checkable view skips the check.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime

class InstagramStartVoteFinishClickListener(private val trackClick: Boolean, private val view:
View, private val throttleMs: Long, private val trackAfterThrottle: Boolean, private val activity:
InstagramStartVoteShareActivity
):
	View.OnClickListener {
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
	       // The cast throws ClassCastException before finish() if the view is not a TextView.
	       val tv = view as TextView
		activity.finish()
	      }
	}
}
