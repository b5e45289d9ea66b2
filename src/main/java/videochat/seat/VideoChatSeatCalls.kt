package videochat.seat

import com.maverick.videochat.controller.VideoChatUiController

/*
 * Function form of VideoChatUiController.findSeatByRtcUid (own file: on the JVM it shares a
 * signature with the extension form).
 */

fun findSeatByRtcUid(controller: VideoChatUiController, uid: Int) = controller.findSeatByRtcUid(uid)
