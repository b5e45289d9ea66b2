package app.event

/**
 * The current user stopped following [userId].
 */
class UnfollowEvent(val userId: String)
