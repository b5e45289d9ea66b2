package app.event

/**
 * Result of sending a chat message that asked to be told: [type] is [TYPE_SUCCESS] or
 * [TYPE_FAILURE], [messageIdClient] the local id and [messageIdServer] the server's id ("" on
 * failure).
 */
class CheckedChangeListener(
    val type: Int,
    val messageIdClient: String,
    val messageIdServer: String
) {
    companion object {
        const val TYPE_SUCCESS = 1
        const val TYPE_FAILURE = 2
    }
}
