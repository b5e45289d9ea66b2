package com.maverick.multimedia.graph

import app.graph.executor.GraphExecutor
import app.media.pipeline.FrameSource
import com.maverick.multimedia.graph.base.BaseMediaGraph
import com.maverick.multimedia.graph.base.MediaNode
import graphmanager.BaseGraphManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

/**
 * A MediaData graph that builds itself: [createTexturePool] supplies the shared frame source and
 * [setupGraph] adds and links the nodes. The manager then drives the components through prepare,
 * start, render, stop and release.
 */
abstract class GraphInitializer(manager: BaseGraphManager) : BaseMediaGraph<MediaData>(manager) {

    abstract fun createTexturePool(): FrameSource

    abstract fun setupGraph()

    private val prepareJobs = ArrayList<Job>()

    /**
     * The first node that nothing feeds, which is where media enters the graph.
     */
    val mediaSource: MediaNode<MediaData>?
        get() = mediaObjects.values.firstOrNull { it.queues.forward.isEmpty() }

    val components: List<GraphComponent>
        get() = mediaObjects.values.filterIsInstance<GraphComponent>()

    /**
     * Creates and prepares the frame source before the nodes are set up, so nodes may use its GL
     * context from their first call.
     */
    suspend fun build() {
        frameSource = createTexturePool().also {
            it.create()
            it.reset()
        }
        setupGraph()
    }

    /**
     * Each component prepares in its own coroutine, because a recorder's prepare lasts until its
     * encoder is released. Waits at most [PREPARE_WAIT_MS] for them; whatever is still running
     * goes on in the background and is woken by release.
     */
    suspend fun prepare() {
        val jobs = components.map { component ->
            GraphExecutor.scope.launch(Dispatchers.IO) { component.onPrepare() }
        }
        prepareJobs.addAll(jobs)
        withTimeoutOrNull(PREPARE_WAIT_MS) { jobs.joinAll() }
    }

    suspend fun start() {
        components.forEach { it.onStart() }
    }

    /**
     * Stops only the sources, so no new media enters while the rest of the graph drains.
     */
    suspend fun pause() {
        components.filter { it.queues.forward.isEmpty() }.forEach { it.onStop() }
    }

    suspend fun stop() {
        components.forEach { it.onStop() }
    }

    suspend fun render() {
        mediaObjects.values.toList().forEach { it.render() }
    }

    suspend fun release() {
        components.forEach { it.onRelease() }
        prepareJobs.forEach { it.cancel() }
        prepareJobs.clear()
        mediaObjects.values.toList().forEach { it.release() }
        mediaObjects.clear()
        frameSource?.let {
            it.flush()
            it.destroy()
        }
        frameSource = null
    }

    companion object {
        const val PREPARE_WAIT_MS = 1000L
    }
}
