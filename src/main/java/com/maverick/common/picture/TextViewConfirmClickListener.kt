/*
 * Filters out rapid repeat clicks on a confirm text view. If any media is selected, an accepted
 * click passes ChooseMediaManager's selection to its result callback and then leaves through
 * handleBackPress. Two flags decide whether tracking fires before the interval check, after it, or
 * both.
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

class TextViewConfirmClickListener(
    private val trackBeforeCheck: Boolean,
    private val view: View,
    private val minIntervalMillis: Long,
    private val trackAfterCheck: Boolean,
    private val activity: PictureClientPreviewSendActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (trackBeforeCheck) {
            trackClick()
        }
        val currentTimeMillis = SystemClock.uptimeMillis()
        val elapsedSinceLastClick = ClickTimeTracker.elapsedSinceLastClick(view, currentTimeMillis)
        // Rejects a click that comes within minIntervalMillis of the last accepted one. For
        // example, with a 500 ms minimum, a click 300 ms later is dropped.
        if (elapsedSinceLastClick > minIntervalMillis || view is Checkable) {
            view.setLastClickTime(currentTimeMillis)
            if (trackAfterCheck) {
                trackClick()
            }
            (view as TextView).onClick()
        }
    }

    private fun TextView.onClick() {
        val chooseMediaManager = ChooseMediaManager
        // If nothing is selected, or no callback is set, nothing is reported, but the screen still
        // closes.
        if (chooseMediaManager.selectedMedia.isNotEmpty()) {
            chooseMediaManager.onResultCallback?.invoke(chooseMediaManager.selectedMedia)
        }
        activity.handleBackPress()
    }
}
