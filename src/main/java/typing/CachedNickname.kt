package typing

/**
 * A user typing in the open group chat; shown until [expireTime] (ms) unless a newer typing
 * event renews it.
 */
data class CachedNickname(
    val userId: String,
    val nickname: String,
    val expireTime: Long
)
