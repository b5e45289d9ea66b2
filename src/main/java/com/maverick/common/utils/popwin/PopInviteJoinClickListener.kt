/*
 * Handles a tap on the invite popup's join view, using the same throttle as the dismiss listener,
 * and acts on the invite held in PopWinManager.inviteResponse. A poke message is answered by
 * posting a ChatRoomJoinEvent for the sender and closing the popup. Any other message that carries
 * a room starts a join through RoomModule. The join gets the activity, its lifecycle scope and
 * three closures for the cancel, success and failure outcomes.
 */
package com.maverick.common.utils.popwin

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.event.group.ChatRoomJoinEvent
import com.maverick.base.kotlin_ext.setClickTsRecord
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus

class PopInviteJoinClickListener constructor(
    private val hapticOnTap: Boolean,
    private val targetView: View,
    private val clickIntervalMillis: Long,
    private val hapticAfterThrottle: Boolean,
    private val activity: PopInviteToRoomActivity
) : View.OnClickListener {
    override fun onClick(view: View) {
        ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
        // Fires on every tap, even one the throttle then drops; with both haptic flags set, an
        // accepted tap vibrates twice.
        if (hapticOnTap) {
            vibrate()
        }
        val now = SystemClock.uptimeMillis()
        // Throttle repeated clicks; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, now) > clickIntervalMillis || targetView is Checkable) {
            targetView.setClickTsRecord(now)
            if (hapticAfterThrottle) {
                vibrate()
            }
            (targetView as TextView).apply {
                // With no stored invite the tap does nothing and the popup stays open.
                PopWinManager.inviteResponse?.let {
                    val chat = it.chat
                    if (chat.type == LobbyProto.MessageType.MESSAGE_TYPE_POKE) {
                        RxBus.getInstance()
                            .bus.onNext(ChatRoomJoinEvent(it.chat.fromUser.uid))
                        activity.finish()
                    } else {
                        // A non-poke message without a room is ignored, which leaves the popup
                        // open.
                        chat.room?.let { room ->
                            val roomModule = RoomModule.getService()
                            val roomId = room.roomId
                            val gameId = room.gameId
                            val seatType = room.seat.seatType
                            // A game id that is not a number is sent as 0. Seat type 0 is sent as
                            // 2 and any other value as it is, so 3 stays 3.
                            roomModule.joinRoomWithRejoinCheck(
                                activity,
                                activity.lifecycleScope,
                                gameId.toLongOrNull() ?: 0L,
                                roomId,
                                if (seatType == 0) 2 else seatType,
                                1,
                                "InApp",
                                "InAppInvite",
                                joinInterceptor = JoinPublicActivityInterceptor(activity, room),
                                // Asks before leaving a room the user is in; a cancel closes the popup.
                                isCampusRoom = true,
                                onJoinRoomWithRejoinCanceled = PopInviteToRoomActivityJoinRoomActionClosure(activity),
                                onJoinSuccess = PopInviteToRoomActivityJoinRoomActionClosure2(activity),
                                onJoinFailed = PopInviteToRoomActivityJoinRoomActionClosure3(activity),
                            )
                        }
                    }
                }
            }
        }
    }
}
