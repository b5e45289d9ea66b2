/*
 * Handles a tap once the button's scale-back animation ends. Taps inside the minimum interval, or
 * whose vertical travel reaches scaleView's height, are dropped. Otherwise the video goes to the
 * chosen user or group, a feed is stored when requesting, one sent toast appears, a third-party
 * room photo share may launch, and the activity finishes.
 */
package com.maverick.fsharethird.activity

import android.os.SystemClock
import android.view.View
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.entity.toCreateFeedPara
import com.maverick.base.kotlin_ext.FloatMath
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.FeedModule
import com.maverick.base.modules.ShareThirdModule
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.base.util.AppContext
import com.maverick.lobby.R
import com.blankj.utilcode.util.ActivityUtils
import kotlin.jvm.internal.Ref

class ScaleEndAction(
    private val view: View,
    private val time: Long,
    private val upY: Ref.FloatRef,
    private val downY: Ref.FloatRef,
    private val scaleView: View,
    private val activity: RoomPhotoShareActivity
):Runnable {
    override fun run() {
        val clickTime = SystemClock.uptimeMillis()
        // Ignore clicks that come too soon after the previous one
        val lastTime = ClickTimeTracker.lastClickTime(view, clickTime)
        if (lastTime > time) {
            // Stored before the travel check, so a rejected drag still restarts the interval.
            view.setLastClickTime(clickTime)
            // upY is compared as recorded, so a release above the view (a negative Y) counts its
            // full distance.
            val upYAbs = upY.element
            // Only a click if the touch stayed within the view's height
            if (FloatMath.absDifference(
                    downY.element,
                    upYAbs
                ) < scaleView.height
            ) {
                // Reached only when travel is under the height. For example, with downY 40 and
                // height 100, upY 120 gives 80 and passes, while upY 160 gives 120 and is dropped.
                val view = view as TextView
                val group = activity.shareViewModel?.group
                val user = activity.shareViewModel?.user
                var finish = false
                // The user is checked first, so when both user and group are set only the user
                // receives the video.
                if (user != null) {
                    createChatRepository().sendVideoToUser(activity.buildSendToData(), user)
                    finish = true
                } else if (group != null) {
                    createChatRepository().sendVideoToGroup(activity.buildSendToData(), group)
                    finish = true
                }

                // This runs apart from the user/group branch, so a feed can be stored on top of a
                // direct send.
                if (activity.shareViewModel?.requesting == true){
                    FeedModule.getService().sendFeedToMemory(activity.photoInfo.toCreateFeedPara())
                    finish = true
                }
                // finish only decides the toast, so one toast shows however many sends ran.
                if (finish) {
                    StringToastHelper.showStringToast(R.string.common_sent, AppContext.getContext())
                }

                var shareThird = false
                // inRoom is checked first and wins over inviteMode; either one leads to the same
                // launch below.
                if (activity.shareViewModel?.inRoom == true){
                    activity.photoInfo.shareToolType = 1
                    shareThird = true
                }else if (activity.shareViewModel?.inviteMode == true){
                    activity.photoInfo.shareToolType = 2
                    shareThird = true
                }
                if (shareThird) {
                    activity.photoInfo.venue = "inroom"
                    activity.photoInfo.videoUrl = activity.photoInfo.mergeVideoFilePath
                    ShareThirdModule.getService().launchShareRoomPhotoAction(
                        ActivityUtils.getTopActivity(),
                        activity.photoInfo
                    )
                }
                // Runs for every tap that passes both checks, even when nothing was sent or
                // shared.
                activity.finish()

            }
        }
    }
}
