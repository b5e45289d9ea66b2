/*
 * Calls navigateUp on PhotoEditFragment when a TextView is clicked. Clicks are throttled per view
 * through ClickTimeTracker.
 */
package com.maverick.album.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.recordClick
import com.maverick.base.kotlin_ext.reportClick

/**
 * Throttled click on a text of the photo edit screen: navigates up.
 */
class TextViewClickListener(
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
		// Example with intervalMillis 500: an interval of 501 goes ahead and 500 does not. A
		// Checkable view skips the timing test.
		if ((ClickTimeTracker.intervalFor(targetView, now) > intervalMillis || targetView is Checkable)) {
			targetView.recordClick(now)
			if (enableTrack) reportClick()
			val view = targetView as TextView
			fragment.navigateUp()
		}
	}
}
