package relation

/*
 * Checks on the relationship code the server gives for another user, as seen from the signed-in
 * user: 2 = the signed-in user follows them, 3 = friends (they follow each other). Other values
 * (0 none, 1 they follow the signed-in user, and so on) are no first-level relationship.
 */
object RelationshipUtils {

    private const val FOLLOWING = 2
    private const val FRIEND = 3

    @JvmStatic
    fun isFriend(relationship: Int): Boolean = relationship == FRIEND

    /** Followed by the signed-in user; a friend counts as followed. */
    @JvmStatic
    fun isFollowing(relationship: Int): Boolean = relationship == FOLLOWING || relationship == FRIEND

    @JvmStatic
    fun isFollowingOrFriends(relationship: Int): Boolean = isFollowing(relationship)

    /** A first-level relationship: followed by the signed-in user, or a friend. */
    @JvmStatic
    fun isFristLevelRelationship(relationship: Int): Boolean = isFollowing(relationship)

    @JvmStatic
    fun hasRelationship(relationship: Int): Boolean = isFollowing(relationship)

    /** Catch-up calls (calling someone who is offline) are offered to friends only. */
    @JvmStatic
    fun canCatchUp(relationship: Int): Boolean = isFriend(relationship)

    /** Whether the profile chat with this user is open: the signed-in user follows them or they are friends. */
    @JvmStatic
    fun allowsChat(relationship: Int): Boolean = isFollowing(relationship)
}
