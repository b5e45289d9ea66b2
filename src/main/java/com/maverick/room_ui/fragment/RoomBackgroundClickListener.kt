/*
 * Click listener on the room settings that opens the custom background picker for the current
 * room. After the repeat-click guard it acts only when the user is in their own room and their
 * flag allows custom backgrounds; otherwise an accepted click still records its time but does
 * nothing else.
 */
package com.maverick.room_ui.fragment

import android.content.Context
import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.CustomBackgroundParam
import com.maverick.base.kotlin_ext.clickFeedback
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.CustomBgModule
import com.maverick.base.util.UserManager

class RoomBackgroundClickListener constructor(
    val debounceEnabled: Boolean,
    val targetView: View,
    val debounceInterval: Long,
    val trackingEnabled: Boolean,
    val settingFragment: RoomSettingFragment,
    val context: Context?
): View.OnClickListener {
    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (debounceEnabled) {
            clickFeedback()
        }
        val spamClickCheckTime = SystemClock.uptimeMillis()
        // Strict comparison: with an interval of 500 ms, a second click 400 ms after the last
        // accepted one is dropped.
        val timeBetweenSequentialClicks = ClickTimeTracker.elapsedSinceLastClick(targetView, spamClickCheckTime)
        // Repeated clicks within debounceInterval are ignored, except on checkable views.
        if (timeBetweenSequentialClicks > debounceInterval || targetView is Checkable) {
            targetView.setLastClickTime(spamClickCheckTime)
            if (trackingEnabled) {
                clickFeedback()
            }
            // Outside the user's own room the click is accepted but opens nothing.
            if (settingFragment.roomManager.isInMyRoom()) {
                // Only users whose flag has bit 8 set may pick a custom background.
                if ((UserManager.currentUser().flag and 8) == 8) {
                    // The picker gets the current room id, game name, people count and group id.
                    val params = CustomBackgroundParam(
                        settingFragment.roomManager.roomId,
                        settingFragment.roomManager.gameName,
                        settingFragment.roomManager.seatCount,
                        settingFragment.roomManager.groupId
                    )
                    // Falls back to the clicked view's context when no context was passed in, so a
                    // null context still opens the page.
                    CustomBgModule.getService()
                        .launchSelectRoomBackgroundPage(context ?: it.context, params)
                }
            }
        }
    }
}
