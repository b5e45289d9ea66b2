/*
 * Tags a chat id with an action code, normally one of the companion constants.
 */
package com.maverick.base.event

data class ChatRoomActionEvent(
    val chatId: String,
    val actionType: Int,
) {

    companion object {
        const val ACTION_ON_VIEW_CREATE = 0x2
        const val ACTION_ON_DESTROY_VIEW = 0x3

    }
}
