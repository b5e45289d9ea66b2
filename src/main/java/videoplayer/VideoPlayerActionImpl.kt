package videoplayer

import android.net.Uri
import android.widget.FrameLayout
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import video.playback.VideoPlayerAction
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Plays one video through [assist]. With [autoPlay] set, a loaded video starts at once; otherwise
 * it waits for [resume].
 */
class VideoPlayerActionImpl(private val assist: RelationAssist) : VideoPlayerAction {

    val autoPlay = AtomicBoolean(false)

    override fun loadVideo(videoUri: Uri) {
        assist.setDataSource(DataSource().apply { uri = videoUri })
        if (autoPlay.get()) {
            assist.play()
        }
    }

    override fun attachView(contentLayout: FrameLayout) {
        // Attaching again to the container that already holds the player would detach and re-add
        // the view, so it is skipped.
        if (assist.superContainer.parent !== contentLayout) {
            assist.attachContainer(contentLayout)
        }
    }

    override fun detachView(contentLayout: FrameLayout) {
        if (assist.superContainer.parent === contentLayout) {
            contentLayout.removeView(assist.superContainer)
        }
    }

    override fun pause() {
        assist.pause()
    }

    override fun resume() {
        // A player that never started is started here; a paused one continues.
        if (assist.isInPlaybackState) {
            assist.resume()
        } else {
            assist.play()
        }
    }

    override fun reset() {
        assist.reset()
    }

    override fun destroy() {
        assist.destroy()
    }
}
