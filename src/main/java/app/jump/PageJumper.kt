package app.jump

/**
 * Opens a room from outside the room screens (push, deep link, notification).
 */
interface PageJumper {
    /**
     * [fromType] is the invite flag of the join (1 invited, 0 not) and [toType] the seat type
     * to join with; 2 is the seat type a join uses when nothing else is asked for.
     */
    fun toRoom(
        sourceType: String,
        activityType: String,
        roomId: String,
        fromType: Int,
        toType: Int = 2
    )
}
