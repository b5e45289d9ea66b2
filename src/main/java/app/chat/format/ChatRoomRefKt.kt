/*
 * Adds an extension that passes this ref's roomId to UserManager.checkRoomId.
 */
package app.chat.format

import com.maverick.base.util.UserManager

fun ChatRoomRef.isRoomIdBlank() = UserManager.checkRoomId(roomId)
