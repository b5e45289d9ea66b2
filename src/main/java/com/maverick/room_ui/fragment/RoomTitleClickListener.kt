package com.maverick.room_ui.fragment

import android.content.Context
import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.room_ui.activity.RoomTitleUpdateActivity

/**
 * The title row of the room settings page opens the title editor with the current title; repeated
 * clicks within debounceInterval are ignored, except on checkable views.
 */
class RoomTitleClickListener(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val context: Context?,
    val settingFragment: RoomSettingFragment
) : View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val now = SystemClock.uptimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(now)
            if (trackingEnabled) {
                clickFeedback()
            }
            // A detached fragment has no context to start the editor from, so nothing opens.
            val ctx = context ?: return
            ctx.startActivity(
                Intent(ctx, RoomTitleUpdateActivity::class.java)
                    .putExtra("arg_host_notes", settingFragment.roomManager.getTitle())
            )
        }
    }
}
