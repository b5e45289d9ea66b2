package events

/**
 * A room was opened for the group with this id from the home list.
 */
data class GroupRoomEvent(val groupId: String)
