/*
 * Holds a typing user's id, nickname and disappear time as immutable values.
 */
package app.lobby.model

data class TypingUserInfo(
    val userId: String,
    val nickName: String,
    val disappearTime: Long
)
