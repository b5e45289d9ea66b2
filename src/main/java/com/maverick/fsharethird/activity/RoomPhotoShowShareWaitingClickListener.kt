/*
 * Throttles clicks on a frame view and, on each accepted click, launches the share-waiting closure
 * in the room photo activity's lifecycle scope. A click is accepted after more than throttleMs
 * since the last accepted one, or always for a Checkable view.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import kotlinx.coroutines.launch

class RoomPhotoShowShareWaitingClickListener(private val trackClick: Boolean, private val view:
View, private val throttleMs: Long, private val trackAfterThrottle: Boolean, private val activity:
RoomPhotoShareActivity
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
	       view as FrameLayout
	      
			// Launched in lifecycleScope, so it is cancelled once the activity is destroyed; false
			// is passed through to the closure.
			activity.lifecycleScope.launch(block = RoomPhotoShareActivityShowShareWaitingClosure(activity, false))
	      }
	}
}
