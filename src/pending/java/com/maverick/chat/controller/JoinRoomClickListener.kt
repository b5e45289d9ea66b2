/*
 * Click listener that joins the room a chat partner is currently in, after a debounce check. It
 * looks up the controller's chat id in ChatThreadManager.onlineUserMap and takes that entry's
 * roomPB. It then passes the room's gameId and roomId to the room service's rejoin-checking join.
 * The service's outcomes are sent back to the controller's handlers, and the InitView closures
 * above react to them with the progress dialog and analytics.
 */
package com.maverick.chat.controller

import android.view.View
import android.widget.Checkable
import com.maverick.base.manager.chat.ChatThreadManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.JoinPublicActivityInterceptor
import util.ApiResultUtils
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.ViewUtils

class JoinRoomClickListener(
    isCheckFastClick: Boolean,
    val targetView: View,
    interval: Long,
    isDebug: Boolean,
    val controller: ChatRoomOnlineStatusController
) : View.OnClickListener {
    override fun onClick(v:View) {
        Logger.log(v.toString())
        // Example: if the last click was at t and this one comes at t+300 ms on a view that is not
        // checkable, 300 is not above 500, so the click is dropped.
        var currentTimeMillis = System.currentTimeMillis()
        // Ignores repeated clicks within 500 ms; checkable views always pass
        if (ClickTimeTracker.elapsedSinceLastClick(targetView, currentTimeMillis) > 500L || targetView is Checkable) {
            // Stores this click's time on the target view before the join starts.
            ViewUtils.setLastClickTime(targetView, currentTimeMillis)
            (controller.viewModel.chatIdInfo.chatId.let {  ChatThreadManager.onlineUserMap.get(it)})?.let {
                it.roomPB?.let {
                    // An empty roomId means there is no room to join, so onClick returns without
                    // calling the service.
                    if (it.roomId.isEmpty()){ return }
                    // The service calls these handler references depending on how the join ends.
                    // The lifecycle scope ties the request to controller.lifecycleOwner, and the
                    // interceptor receives the same RoomPB.
                    RoomModule.getService().joinRoomWithRejoinCheck(
                        controller.context, ApiResultUtils.getLifecycleScope(controller.lifecycleOwner),
                        gameId = it.game.gameId,
                        roomId = it.roomId,
                        sa = "InApp",
                        sb = "OnlineFollowing_JoinVia_Chat_JoinFriendsRoom",
                        interceptor = JoinPublicActivityInterceptor(controller.context, it),
                        whenNotInAnyRoom = controller::onWhenNotInAnyRoom,
                        joinSuccess = controller::onJoinSuccess,
                        joinRoomFailed = controller::onJoinRoomFailed,
                        rejoinCanceled = controller::onJoinRoomWithRejoinCanceled,
                    )
                }
            }
        }
    }
}
