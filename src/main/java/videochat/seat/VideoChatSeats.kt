/*
 * Extensions on VideoChatUiController that ask the room service about an RTC uid: whether it
 * broadcasts with camera, and its seat, or null.
 */
package videochat.seat

import com.maverick.base.modules.RoomModule
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.videochat.controller.VideoChatUiController

fun VideoChatUiController.isBroadcastingWithCamera2(uid: Int) =
    RoomModule.getService().isBroadcastingWithCamera(uid)

fun VideoChatUiController.findSeatByRtcUid(uid: Int) =
    RoomModule.getService().seatByRtcUid(uid) as? Seat
