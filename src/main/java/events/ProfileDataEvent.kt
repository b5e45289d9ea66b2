package events

/**
 * Posted when the profile data of user uid changed; an open profile of that user reloads it.
 */
data class ProfileDataEvent(val uid: String)
