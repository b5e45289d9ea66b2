package event

/**
 * The relationship with the user [uid] changed to [relationship] (a new follower arrived).
 */
class FollowRelationEvent(val uid: String, val relationship: Long)
