/*
 * Throttles clicks on the screenshot entry view and, when a share view model exists, logs an
 * unlock-start event and fetches who took screenshots of the photo's room. Accepted clicks are
 * those more than throttleMs after the last accepted one, or any click on a Checkable view.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.common.widget.RoomScreenshotEntryView

class RoomPhotoLaunchScreenshotClickListener(private val trackClick: Boolean, private val view:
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
	       // The cast throws ClassCastException if the view is not a RoomScreenshotEntryView.
	       val screenshotView = view as RoomScreenshotEntryView
			activity.shareViewModel?.let{ viewModel ->
				AmplitudeTracker.logEvent("UnlockWhoTookScreenshotStart")
				LogUtil.log(RoomAmp.TAG, "  unlockWhoTookScreenshotStartReport ")
				// The room id comes from photoInfo, and a closure bound to this activity is passed
				// as the second argument.
				viewModel.fetchScreenShooters(activity.photoInfo.roomId,
            			RoomPhotoShareActivityOnLaunchScreenshotClosure1x1(activity))
			}
	      }
	}
}
