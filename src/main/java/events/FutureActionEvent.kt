package events

/**
 * Bus event about queued future actions; action says what listeners should do, for example
 * CLEAR_PENDING_FLAG to drop the per-user pending flags.
 */
class FutureActionEvent(val action: Int) {
    companion object {
        const val CLEAR_PENDING_FLAG = 1
    }
}
