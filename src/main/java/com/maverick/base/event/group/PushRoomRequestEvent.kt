package com.maverick.base.event.group

/**
 * Push up room request
 */
data class PushRoomRequestEvent(
    var userId : String,
    var ampEnterRoomActivity : String
) {
}
