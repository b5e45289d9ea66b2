package app.clicktrack

import java.util.concurrent.ConcurrentHashMap

object ClickTimeCache {
    @JvmField
    val clickTimes = ConcurrentHashMap<String, Long>()

    /**
     * Followed-user online prompts: true when [uid] got none in the last 30 minutes, and then
     * records now as its prompt time; false otherwise.
     */
    fun isClickPrompt(uid: String): Boolean {
        val now = System.currentTimeMillis()
        val last = clickTimes[uid]
        if (last != null && now - last < PROMPT_INTERVAL_MILLIS) {
            return false
        }
        clickTimes[uid] = now
        return true
    }

    private const val PROMPT_INTERVAL_MILLIS = 30 * 60 * 1000L
}
