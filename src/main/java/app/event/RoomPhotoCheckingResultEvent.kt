/*
 * Pairs an Int moderation status with the Chat it refers to.
 */
package app.event

import com.maverick.base.database.entity.Chat

data class RoomPhotoCheckingResultEvent(val moderationStatus: Int, val chat: Chat)
