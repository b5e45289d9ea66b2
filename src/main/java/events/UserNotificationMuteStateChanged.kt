/*
 * Immutable value object pairing a user id with a mute flag.
 */
package events

data class UserNotificationMuteStateChanged(val userId: String, val mute: Boolean)
