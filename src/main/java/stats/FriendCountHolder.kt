package stats

/**
 * The signed-up user's friend count, set by the mission card screen for the card's watermark.
 */
object FriendCountHolder {
    @Volatile
    var friendCount: Int = 0
}
