/*
 * Pairs a chat id with an action type, which takes the companion constants 2 or 3.
 */
package com.maverick.base.event

data class ChatRoomActionEvent2(
    val chatId: String,
    val actionType: Int
) {
    companion object {
        const val ACTION_ON_VIEW_CREATE: Int = 2
        const val ACTION_ON_DESTROY_VIEW: Int = 3
    }
}
