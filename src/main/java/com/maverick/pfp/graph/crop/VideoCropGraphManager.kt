package com.maverick.pfp.graph.crop

import android.net.Uri
import android.util.Range
import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.utils.MediaTexturePool
import app.media.pipeline.FrameSource
import graphmanager.BaseGraphManager
import kotlinx.coroutines.CompletableDeferred

/**
 * Turns the chosen part of a video into the profile video: [trimRange] (microseconds) of
 * [videoUri], turned by [rotation] degrees, becomes an animated webp plus its first frame, which
 * are posted as CameraStateEvent. [awaitCompletion] returns when that is done and throws if it
 * failed.
 */
class VideoCropGraphManager(
    val videoUri: Uri,
    val trimRange: Range<Long> = Range(0L, DEFAULT_DURATION_US),
    val rotation: Int = 0
) : BaseGraphManager() {

    var mediaGraph: GraphInitializer? = null

    internal val completion = CompletableDeferred<Unit>()

    /**
     * Creates the graph and attaches it to this manager; [pipeline] builds it.
     */
    fun createMediaGraph(): GraphInitializer {
        val graph = object : GraphInitializer(this@VideoCropGraphManager) {
            override fun createTexturePool(): FrameSource = MediaTexturePool()

            override fun setupGraph() {
                addNode(VideoCropProcessor(this@VideoCropGraphManager))
            }
        }
        attachGraph(graph)
        mediaGraph = graph
        return graph
    }

    suspend fun awaitCompletion() {
        completion.await()
    }

    companion object {
        /**
         * A capture lasts two seconds (the frames forwards, then backwards).
         */
        const val DEFAULT_DURATION_US = 2_000_000L
    }
}
