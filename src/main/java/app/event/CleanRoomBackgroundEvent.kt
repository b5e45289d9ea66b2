/*
 * Holds a background url with the room id it belongs to.
 */
package app.event

/**
 * roomId is mutable and part of equals and hashCode, so changing it alters equality.
 */
data class CleanRoomBackgroundEvent(val url: String, var roomId: String)
