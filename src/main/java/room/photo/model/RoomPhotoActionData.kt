/*
 * Bundles a job with a media player so both can be torn down together.
 */
package room.photo.model

import android.media.MediaPlayer
import kotlinx.coroutines.Job

internal data class RoomPhotoActionData(
    val job: Job,
    val mediaPlayer: MediaPlayer
) {
    fun release() {
        runCatching {
            job.cancel()
        }
        // Wrapped apart from the cancel, so a failing cancel never skips stopping and releasing
        // the player.
        runCatching {
            if (mediaPlayer.isPlaying) mediaPlayer.stop()
            mediaPlayer.release()
        }
    }
}
