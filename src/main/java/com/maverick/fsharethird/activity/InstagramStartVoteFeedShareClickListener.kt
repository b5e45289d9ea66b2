/*
 * Throttles clicks on the moment view and, when the vote share activity has a feed, shows a
 * FeedShareStepDialog wired to that feed. The click time is recorded only for accepted clicks,
 * those more than throttleMs after the last one or on a Checkable view.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.fsharethird.dialog.FeedShareStepDialog

class InstagramStartVoteFeedShareClickListener(private val trackClick: Boolean, private val view:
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
	       // The cast throws ClassCastException if the view is not a LinearLayout.
	       val llMoment = view as LinearLayout
	       activity.feed?.let{ feed ->
				val dialog = FeedShareStepDialog(activity)
				dialog.show()
				// The listener receives the feed read at click time, along with the activity and
				// the dialog.
				dialog.feedShareActionListener = InstagramStartVoteShareActivityInitClickClosure5x1x1x1(feed, activity, dialog)
          	}
	      }
	}
}
