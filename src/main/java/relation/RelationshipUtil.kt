package relation

/**
 * Relationship codes of a user towards the current user: 1 follows me, 2 followed by me,
 * 3 friends (both), anything else no relation.
 */
object RelationshipUtil {

    /** Photos, videos and snaps may be sent to users I follow and to friends. */
    fun allowsMedia(relationship: Int): Boolean {
        return relationship == 2 || relationship == 3
    }
}
