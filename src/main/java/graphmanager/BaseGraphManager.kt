package graphmanager

import com.maverick.multimedia.graph.GraphInitializer
import com.maverick.multimedia.graph.MediaData
import com.maverick.multimedia.graph.base.MediaLink

/**
 * Owns one graph and drives it: [pipeline] builds and releases it, [warmUp] prepares the
 * components, [start], [render], [pause] and [stop] move them along. Every event sent in the graph
 * reaches [onEvent] before the nodes see it.
 */
abstract class BaseGraphManager {

    lateinit var graph: GraphInitializer

    private val pipeline = Pipeline()

    fun graph(): GraphInitializer = graph

    fun attachGraph(graph: GraphInitializer) {
        this.graph = graph
    }

    /**
     * Ends the manager's run by releasing its graph; releasing again afterwards does nothing.
     */
    suspend fun shutdown() {
        pipeline.release()
    }

    fun pipeline(): Pipeline = pipeline

    /**
     * [frameRate] is the rate the caller records at; subclasses use it for their own resources.
     */
    open suspend fun prepare(frameRate: Int) {
        graph.prepare()
    }

    suspend fun warmUp(frameRate: Int = DEFAULT_FRAME_RATE) {
        prepare(frameRate)
    }

    suspend fun start() {
        graph.start()
    }

    open suspend fun render() {
        graph.render()
    }

    suspend fun pause() {
        graph.pause()
    }

    suspend fun stop() {
        graph.stop()
    }

    open suspend fun onEvent(link: MediaLink<MediaData>) {
    }

    inner class Pipeline {
        /**
         * Builds the graph: its frame source first, then its nodes and links.
         */
        suspend fun start() {
            graph.build()
        }

        suspend fun release() {
            graph.release()
        }
    }

    companion object {
        const val DEFAULT_FRAME_RATE = 24
    }
}
