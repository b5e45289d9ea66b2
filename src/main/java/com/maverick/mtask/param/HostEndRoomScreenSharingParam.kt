/*
 * Chat param with no payload of its own: the message type defaults to 54 and can be overridden in
 * the constructor, and the task type is fixed.
 */
package com.maverick.mtask.param

class HostEndRoomScreenSharingParam(private val messageType: Int = 54) :
    BaseChatParam() {
    override fun getMessageType(): Int {
        return messageType
    }

    override fun getTaskType(): Int {
        return 1016
    }
}
