package matching

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Process-wide state of the duo matching session: isMatching while a match request is pending
 * (cleared when the matching screen closes), matched once a match was found in this session.
 */
object DuoMatchState {
    val isMatching = AtomicBoolean(false)

    @Volatile
    var matched = false
}
