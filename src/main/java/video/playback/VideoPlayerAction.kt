/*
 * Contract for a player that loads a video Uri, attaches to a FrameLayout and handles pause,
 * resume, reset and destroy.
 */
package video.playback

import android.net.Uri
import android.widget.FrameLayout

interface VideoPlayerAction {

    fun loadVideo(videoUri: Uri)

    fun attachView(contentLayout: FrameLayout)

    fun detachView(contentLayout: FrameLayout)

    fun pause()

    fun resume()

    fun reset()

    fun destroy()
}
