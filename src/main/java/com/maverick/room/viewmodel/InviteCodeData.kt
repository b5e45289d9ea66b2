package com.maverick.room.viewmodel

/**
 * Outcome of an invite code update of room [roomId]: the code and game region that were sent and
 * whether the server took them; a rejected code carries the text to show in [offensiveMsg].
 */
data class InviteCodeData(
    val inviteCode: String,
    val region: String,
    val roomId: String,
    val success: Boolean = true,
    val offensiveMsg: String = ""
) {
    /** The text to show for a rejected code (empty when it was accepted). */
    val message: String
        get() = offensiveMsg
}
