/*
 * Runs once a room has been created in answer to a knock. It stores the creation time, lets the
 * overlay finish its setup for the new room, then takes one of two paths. With lockMySelf set, the
 * knocker is invited straight into the room and a toast naming them is shown. Otherwise a new
 * RoomRequestEvent for the knocker is posted on the bus, and an OK reply that carries the room id
 * and room info goes to the knocker's private chat.
 */
package com.maverick.room_ui.widget


import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.RoomRequestOkParam
import app.event.RoomRequestEvent
import toast.ToastUtils

internal class RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x4(private val view: RoomMiniCreatorOverlayView,
                               private val activity: String,
                               private val lockMySelf: Boolean,
                               private val event: RoomRequestEvent): (LobbyProto.RoomPB) -> Unit {
  override fun invoke(room: LobbyProto.RoomPB) {
    RoomModule.getService().updateRoomCreateTime(System.currentTimeMillis()) // 更新房间创建时间
    view.onCreateRoomSuccess(room, activity, requestJoin = !lockMySelf, requestUserId = event.fromUserId)
    // requestJoin was passed as !lockMySelf, so it is true exactly when the else branch below
    // sends the OK reply.
    if (lockMySelf) {
      view.onInviteUser.invoke(room.roomId, event.fromUserId)
      ToastUtils.show(view.context, view.context.getFormattedString(R.string.common_toast_on_their_way, event.fromUser.nickname))
    } else {
      RxBus.getInstance().subject.onNext(RoomRequestEvent(event.fromUser))
      RoomRequestOkParam().also { param ->
        param.setChatId(ChatType.PRIVATE_CHAT.ordinal, event.fromUserId)
        // text carries only the room id, and setRoomInfo attaches the full room object as well.
        param.text = room.roomId
        param.setRoomInfo(room)
      }.also { param ->
        MsgTaskManager.sendTask(param)
      }
    }
  }
}
