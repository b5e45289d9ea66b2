/*
 * Declares a suspending seek to a time for one input that may throw MediaException.
 */
package app.media.pipeline

import com.maverick.multimedia.exception.MediaException

interface Seeker {

    @Throws(MediaException::class)
    suspend fun seekTo(inputIndex: Int, timeMs: Int)
}
