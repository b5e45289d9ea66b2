/*
 * Holds a Chat and an Int type, and reads chat text null-safely.
 */
package app.event

import com.maverick.base.database.entity.Chat

data class RoomPhotoCountDownEvent(val chat: Chat, val type: Int) {
    /**
     * Falls back to an empty string when chat.text is null, so callers always get a non-null
     * String.
     */
    fun getChatText() : String {
        return chat.text ?: ""
    }
}
