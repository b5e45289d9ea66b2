/*
 * Handles the send-to action in the DM dialog. Once past the throttle, it wraps user in a
 * one-entry SendToDataEntity and closes the dialog. It then opens the peek camera page through
 * PeekUIModule's service and reports the start to ChatAmp.
 */
package com.maverick.chat.fragment

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import androidx.appcompat.widget.LinearLayoutCompat
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.database.entity.User
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.kotlin_ext.hapticFeedback
import com.maverick.base.kotlin_ext.recordClickTime
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.peek_ui.EnterPeekCameraAmin
import com.maverick.base.thirdparty.amplitude.ChatAmp

class DmSendToClickListener(
    @JvmField val enabled: Boolean,
    @JvmField val view: View,
    @JvmField val intervalMillis: Long,
    @JvmField val trackEnabled: Boolean,
    @JvmField val user: User,
    @JvmField val fragment: DmDialogFragment
) : View.OnClickListener {
    override fun onClick(v: View?) {
        ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
        if (enabled) {
            // Haptic feedback here happens before and regardless of the interval check.
            hapticFeedback()
        }
        val nowTime: Long = SystemClock.uptimeMillis()
        // Repeated clicks within intervalMillis are ignored, except on Checkable views
        val timeInterval: Long = ClickTimeTracker.timeSinceLastClick(view, nowTime)
        if (timeInterval > intervalMillis || view is Checkable) {
            recordClickTime(view, nowTime)
            if (trackEnabled) {
                hapticFeedback()
            }
            // Throws ClassCastException unless view is a LinearLayoutCompat.
            view as LinearLayoutCompat
            // Only this dialog's single user goes into the recipient list.
            val sendToDataList = arrayListOf(SendToUserGroupData(user))
            // Tags the launch with source CHAT_DM_DIALOG_PEEK and the bottom-to-top entry
            // animation constant.
            val data = SendToDataEntity(
                SendToSource.CHAT_DM_DIALOG_PEEK,
                userGroupList = sendToDataList,
                enterCameraAmin = EnterPeekCameraAmin.SHOW_ANIM_FROM_BOTTOM_TO_TOP
            )
            // The dialog is dismissed before the camera page is launched, and the report is sent
            // last.
            fragment.navigateUp()
            PeekUIModule.getService().launchPeekCameraPage(data)
            ChatAmp.chatStartSnapReport2("friendjustleftpopup")
        }
    }
}
