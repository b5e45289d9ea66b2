/*
 * Filters out rapid repeat clicks on a text view, and each accepted click empties the shared media
 * selection and then leaves the preview screen through handleBackPress. The steps are logging,
 * optional tracking, then an interval check against the constructor's view rather than the clicked
 * v, and then the action.
 */
package com.maverick.common.picture

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.common.utils.manager.ChooseMediaManager

class TextViewClearClickListener(
    private val trackBeforeCheck: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val trackAfterCheck: Boolean,
    private val activity: PictureClientPreviewSendActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        // 按钮点击
        if (trackBeforeCheck) {
            trackClick()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(view, currentTimeMillis)
        // Checkable views skip the interval test, so every toggle is handled.
        if (elapsedSinceLastClick > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterCheck) {
                trackClick()
            }
            (view as TextView).onClick()
        }
    }

    private fun TextView.onClick() {
        // The selection is cleared before the back-press, so it is already empty when the activity
        // closes.
        ChooseMediaManager.selectedMedia.clear()
        activity.handleBackPress()
    }
}
