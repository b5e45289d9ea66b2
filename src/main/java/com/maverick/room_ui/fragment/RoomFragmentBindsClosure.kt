/*
 * Handles a seat click for a RoomViewActionManagerImpl receiver. It logs the header and footer
 * alpha, then acts only when the room type is 1 or either bar is fully opaque. A guest seat
 * minimizes the room through RxBus and opens a private chat with that seat's user, with
 * maximizeRoomWhenExit set. Any other seat opens the seat dialog.
 */
package com.maverick.room_ui.fragment

import android.view.View
import app.chat.format.ChatUtil
import com.maverick.base.entity.chat.ChatEntity
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.modules.ChatModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomHeaderView
import app.lobby.event.SeatClickEvent

// Bound reference to RoomViewActionManagerImpl.onHandleSeatClickEvent.
internal class RoomFragmentBindsClosure(private val receiver: Any?) : (SeatClickEvent) -> Unit {
    override fun invoke(event: SeatClickEvent) {
        with(receiver as RoomViewActionManagerImpl) {
            // Logging runs before the gate, so it records the alphas even for clicks that are then
            // dropped. Both views are read with non-null casts, so fragmentView must be set here.
            LogUtil.debugWithTag(
                "onHandleSeatClickEvent",
                "alpha1 = ${(fragmentView?.findViewById<View>(R.id.viewRoomHeader) as RoomHeaderView).alpha}, " +
                        "alpha2 = ${(fragmentView?.findViewById<View>(R.id.viewRoomFooter) as RoomFooterView).alpha}"
            )
            // Seat clicks only count in full room mode or while header or footer is fully shown
            if (roomManager.getRoomType() == 1 ||
                (fragmentView?.findViewById<View>(R.id.viewRoomHeader) as RoomHeaderView).alpha == 1F ||
                (fragmentView?.findViewById<View>(R.id.viewRoomFooter) as RoomFooterView).alpha == 1F
            ) {
                // Example: room type 2 with header alpha 0.5 and footer alpha 1.0 still gets here
                // through the footer check. With both at 0.5, the click is dropped.
                if (event.seat.isGuestUser) {
                    // The minimize event is posted before the chat is launched.
                    RxBus.getInstance().subject.onNext(RoomMinimizeEvent(true))
                    ChatModule.service.launchChatRoom(
                        ChatEntity(
                            ChatUtil.buildChatIdByType(ChatType.PRIVATE_CHAT, event.seat.userId),
                            maximizeRoomWhenExit = true
                        )
                    )
                } else {
                    dialogDisplayDelegate.showSeatDialog(event.seat)
                }
            }
        }
    }
}
