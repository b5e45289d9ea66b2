package com.maverick.mtask.param

/**
 * Busy reply to a room request, using a raw message type number.
 */
class RoomRequestBusyParam : BaseChatParam() {
    override val messageType: Int
        get() = 39

    override val taskType: Int
        get() = 1013

}
