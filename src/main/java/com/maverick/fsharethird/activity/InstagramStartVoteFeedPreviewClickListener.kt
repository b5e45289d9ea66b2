/*
 * Throttles clicks on a view and opens a feed preview of the vote share activity's feed.
 * Acceptance follows the same rule as the other throttled listeners: more than throttleMs since
 * the last accepted click, or a Checkable view.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.FeedModule

class InstagramStartVoteFeedPreviewClickListener(private val trackClick: Boolean, private val view:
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
	       // Nothing happens when feed is null; otherwise the preview gets a one-item list
	       // starting at index 0.
	       activity.feed?.run{
				FeedModule.getService().launchFeedPreview(listOf(this), 0,
				1f)
	          }
	      }
	}
}
