/*
 * Wraps a MutableList of RoomState held by reference, so later changes show through.
 */
package app.lobby.event

import app.roomitem.RoomState

data class FriendsPlayingListUpdateEvent(val friendsPlayingUnits: MutableList<RoomState>)
