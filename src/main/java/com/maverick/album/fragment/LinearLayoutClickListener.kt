/*
 * Calls navigateUp on PhotoEditFragment when a LinearLayout is clicked. A click is dropped if the
 * click tracker says it came too soon after the last click recorded for the same view.
 */
package com.maverick.album.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.reportClick

/**
 * Throttled click on a layout of the photo edit screen: navigates up.
 */
class LinearLayoutClickListener(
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
		// Example with intervalMillis 500: an interval of 600 goes ahead, but 500 does not,
		// because the test is strictly greater. A Checkable view always goes ahead.
		if ((ClickTimeTracker.intervalFor(targetView, now) > intervalMillis || targetView is Checkable)) {
			targetView.recordClick(now)
			if (enableTrack) reportClick()
			val layout = targetView as LinearLayout
			fragment.navigateUp()
		}
	}
}
