package invite

import android.os.SystemClock
import java.util.concurrent.ConcurrentHashMap

/**
 * Keeps the invite sheets from poking the same user twice in a row: a uid is let through at most
 * once per [WINDOW_MILLIS]. A rejected attempt sends no poke and no report.
 */
object ShareThrottle {

    private const val WINDOW_MILLIS = 2000L

    private val lastAccepted = ConcurrentHashMap<String, Long>()

    /** True if an invite to [uid] may go out now; the time is recorded only when it may. */
    @JvmStatic
    fun acquire(uid: String): Boolean {
        val now = SystemClock.elapsedRealtime()
        val last = lastAccepted[uid]
        if (last != null && now - last < WINDOW_MILLIS) {
            return false
        }
        lastAccepted[uid] = now
        return true
    }
}
