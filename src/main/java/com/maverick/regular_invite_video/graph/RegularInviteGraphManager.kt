/*
 * Builds and drives a media graph that renders the regular invite video into a file. In
 * createGraph, a queue node feeds RegularInviteRenderingObject, which feeds a FrameRecorder using
 * the record config. When the graph reports RecordingCompleted, onEvent signals frameChannel, and
 * a caller suspended in awaitFrame resumes. The graph must be created before awaitFrame can ever
 * return, and release frees it afterwards.
 */
package com.maverick.regular_invite_video.graph

import android.util.Size
import com.maverick.base.kotlin_ext.currentThreadName
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.BaseMediaGraph
import com.maverick.multimedia.graph.base.MediaLink
import com.maverick.multimedia.graph.component.FrameRecorder
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource
import app.chat.format.DimenUtil
import graphmanager.BaseGraphManager
import app.decode.RecordingCompleted
import kotlinx.coroutines.channels.Channel
import media.graph.GraphQueueFactory
import recording.RecordConfig
import videosize.VideoSizeHolder

class RegularInviteGraphManager(
    private val renderKey: Int = 2
) : BaseGraphManager() {

    /**
     * A rendezvous channel with no buffer: send in onEvent suspends until some coroutine is inside
     * awaitFrame, so each completion is handed to exactly one waiter.
     */
    private val frameChannel = Channel<Boolean>()

    override suspend fun prepare(frameRate: Int) {
        super.prepare(frameRate)

    }

    override suspend fun onEvent(link: MediaLink<MediaData>) {
        when (link) {
            is RecordingCompleted -> {
                LogUtil.debugWithTag(
                    TAG, "RegularInviteConfig 生成视频路径 线程 ${currentThreadName()} " +
                        "videoFilePath = $videoFilePath"
                )
                // The event handler does not return until a receiver takes this value, so it waits
                // if nobody has called awaitFrame yet.
                frameChannel.send(true)
            }
        }
    }

    suspend fun createGraph(): BaseMediaGraph<MediaData> {
        attachGraph(object : GraphInitializer(this@RegularInviteGraphManager) {
            override fun createTexturePool(): FrameSource = MediaTexturePool()

            override fun setupGraph() {
                val queue = GraphQueueFactory().also {
                    graph.addNode(it)
                }
                val context = AppContext.getContext()
                val renderingObject = RegularInviteRenderingObject(
                    context,
                    Size(
                        DimenUtil.dimen(R.dimen.share_video_width),
                        DimenUtil.dimen(R.dimen.share_video_height)
                    ),
                    renderKey
                ).also {
                    graph.addNode(it)
                }
                val encoder = FrameRecorder(AppContext.getContext(), createRecordConfig()).also {
                    graph.addNode(it)
                }
                // These links fix the data direction: queue first, then the renderer, then the
                // encoder.
                queue.linkTo(renderingObject)
                renderingObject.linkTo(encoder)
            }
        })
        // build runs after attachGraph, so setupGraph has already added and linked all three
        // nodes.
        return graph.apply {
            build()
        }
    }

    /**
     * The path is computed once, at construction, from a fresh config. It therefore reflects
     * VideoSizeHolder.size as it was when this manager was created.
     */
    internal val videoFilePath: String = createRecordConfig().sourceFilePath()

    suspend fun release() {
        graph.release()
    }

    private fun createRecordConfig(): RecordConfig {
        return RecordConfig.Builder().run {
            width = VideoSizeHolder.size.width
            height = VideoSizeHolder.size.height
            // The recorder always targets 30 fps; the frameRate given to prepare is only passed to
            // the base class.
            frameRate = 30
            outputDir = AppFileStorage.getDirectory(23)
            filePath = VIDEO_COMPOSED_NAME
            build()
        }
    }

    /**
     * Suspends until onEvent sends a completion signal; returns once per RecordingCompleted event.
     */
    suspend fun awaitFrame() {
        frameChannel.receive()
    }

    companion object {
        private const val VIDEO_COMPOSED_NAME = "regular_invite_video"

        private const val TAG = "RegularInviteGraphManager"
    }
}
