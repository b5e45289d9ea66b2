/*
 * Sends a room-request busy reply and adds nothing to the base chat builder.
 */
package com.maverick.mtask.param

class RoomRequestBusyParam : BaseChatParam() {
    override fun getMessageType(): Int = 39

    override fun getTaskType(): Int = 1013

}
