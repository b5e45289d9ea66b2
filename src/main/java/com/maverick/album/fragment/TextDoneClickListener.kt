package com.maverick.album.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.reportClick

/**
 * Throttled click on the done text of the photo edit screen: navigates up; pending changes are saved when the view is torn down.
 */
class TextDoneClickListener(
	private val enableLog: Boolean,
	private val targetView: View,
	private val intervalMillis: Long,
	private val enableTrack: Boolean,
	private val fragment: PhotoEditFragment,
) : View.OnClickListener {
	override fun onClick(it: View) {
		ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
		if (enableLog) reportClick()
		val now = SystemClock.uptimeMillis()
		if ((ClickTimeTracker.intervalFor(targetView, now) > intervalMillis || targetView is Checkable)) {
			targetView.recordClick(now)
			if (enableTrack) reportClick()
			fragment.navigateUp()
		}
	}
}
