/*
 * Throttled click handler that, once a click passes the interval check, looks up the user whose id
 * is the current chat room id and opens the block dialog for that user, passing four callback
 * objects built from the user and the controller.
 */
package com.maverick.chat.controller

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.manager.user.AppUserManager
import com.maverick.common.profile.DialogUtil

/**
 * 点击View时检测点击间隔时长
 */
class BlockClickListener(
    private val logClicks: Boolean,
    private val view: View,
    private val minClickIntervalMs: Long,
    private val logDetails: Boolean,
    private val controller: ChatRoomBlockController
) : View.OnClickListener {

    override fun onClick(it: View) {
        ClickLogUtil.logViewClick(it, "it.toString()", "APP_CLICK_TAG")
        if (logClicks) {
            logClick()
        }
        val eventTime = SystemClock.uptimeMillis()
        // The constructor's view, not the clicked argument, is passed to the tracker; uptimeMillis
        // only moves forward.
        val intervalMs = ClickTimeTracker.recordClick(view, eventTime)
        // The test is inclusive, so with a limit of 500 an interval of exactly 500 is still
        // dropped, unless the view is Checkable.
        if (intervalMs <= minClickIntervalMs && view !is Checkable) {
            // 没到达时间间隔，不能响应此次点击
            return
        }
        view.updateClickTime(eventTime)
        if (logDetails) {
            logClick()
        }
        // The !! makes this throw if the controller has no view model yet.
        val targetUser =
            AppUserManager.getUserById(controller.viewModel!!.chatIdInfo.roomId, false)
        // Each of the four closures keeps both the controller and the target user.
        DialogUtil.showBlockDialog(
            view.context,
            targetUser,
            ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x1(targetUser, controller),
            ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x2(controller, targetUser),
            ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x3(controller, targetUser),
            ChatRoomBlockControllerUpdateBlockViewClosure1x1x1x4(controller, targetUser),
            null
        )
    }
}
