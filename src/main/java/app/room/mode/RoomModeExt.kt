@file:JvmName("RoomModeExt")

package app.room.mode

import relation.RelationshipUtils

/**
 * Whether this int code is 1 or 3, the host or speaker mode (see [RoomModeUtils.isHostOrSpeaker]).
 * Callers also apply it to a relationship code, where 1 and 3 are "follows the signed-in user" and
 * "friends".
 */
fun Int.isHostOrSpeaker(): Boolean = RoomModeUtils.isHostOrSpeaker(this)

/**
 * Whether the relationship code says friends (3), as [RelationshipUtils.isFriend].
 */
fun isFriend(relationship: Int): Boolean = RelationshipUtils.isFriend(relationship)
