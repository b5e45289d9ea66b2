/*
 * Opens SelectPhotoActivity from the avatar screen after a time guard keyed on clickedView. The
 * guard drops taps that arrive within minIntervalMs of the last accepted one, except on Checkable
 * views. An accepted tap records its time and sends a profile tracking event before starting the
 * activity.
 */
package com.maverick.profile.activity

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.performClickFeedback
import com.maverick.base.kotlin_ext.updateLastClickTime
import com.maverick.common.profile.activity.SelectPhotoActivity
import com.maverick.profile.extentions.trackProfileEvent

class SelectPhotoClickListener(
    val debounce: Boolean,
    val clickedView: View,
    val minIntervalMs: Long,
    val trackClick: Boolean,
    val activity: AvatarPictureActivity
) : View.OnClickListener {
    override fun onClick(v: View) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (debounce) {
            performClickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        val delta = ClickTimeTracker.elapsedSinceLastClick(clickedView, now)
        if (delta > minIntervalMs || clickedView is Checkable) {
            updateLastClickTime(clickedView, now)
            if (trackClick) {
                performClickFeedback()
            }
            trackProfileEvent("")
            val intent = Intent(activity, SelectPhotoActivity::class.java)
            // The target activity receives the extras type 2 and come_from 333 as plain Int
            // values.
            intent.putExtra("type", 2)
            intent.putExtra("come_from", 333)
            activity.startActivity(intent)
        }
    }
}
