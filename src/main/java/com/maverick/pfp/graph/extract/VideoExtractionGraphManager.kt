package com.maverick.pfp.graph.extract

import android.net.Uri
import android.util.Range
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.widget.VideoExtractionSurfaceView
import app.graph.executor.GraphExecutor
import graphmanager.BaseGraphManager
import java.lang.ref.WeakReference
import kotlinx.coroutines.launch
import videoplayer.VideoPlayerActionImpl

/**
 * Lets the user pick the part of an album video that becomes the profile video: the video plays in
 * the preview container while the graph draws its frames with the trim handles into the frame
 * strip. [trimRange] follows the handles (microseconds). Follows the lifecycle it observes.
 */
class VideoExtractionGraphManager(
    val videoUri: Uri,
    videoContainer: FrameLayout,
    framesView: VideoExtractionSurfaceView
) : BaseGraphManager(), DefaultLifecycleObserver {

    val surfaceRef = WeakReference(framesView)

    val videoPlayer = VideoPlayer(videoContainer)

    @Volatile
    var trimRange: Range<Long> = Range(0L, 2_000_000L)
        private set

    init {
        attachGraph(VideoExtractionGraphBuilder(this))
    }

    override suspend fun onEvent(link: MediaLink<MediaData>) {
        if (link is TimelineUpdatedEvent) {
            trimRange = link.timeline
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        videoPlayer.load(videoUri)
        GraphExecutor.scope.launch {
            pipeline().start()
            warmUp()
            start()
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        videoPlayer.action.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        videoPlayer.action.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        videoPlayer.action.reset()
        videoPlayer.action.destroy()
        GraphExecutor.scope.launch {
            stop()
            shutdown()
        }
    }

    /**
     * Plays the video in [container]; [surfaceView] gives the view the picture is drawn on.
     */
    class VideoPlayer(private val container: FrameLayout) {
        private val assist = RelationAssist(container.context)

        val action = VideoPlayerActionImpl(assist).apply { autoPlay.set(true) }

        val surfaceView = Surface()

        fun load(videoUri: Uri) {
            action.loadVideo(videoUri)
            action.attachView(container)
        }

        inner class Surface {
            val render = Render()
        }

        inner class Render {
            /**
             * Turns the picture clockwise by [degree] degrees.
             */
            fun setVideoRotation(degree: Int) {
                val view: View = assist.superContainer
                view.rotation = degree.toFloat()
            }
        }
    }
}
