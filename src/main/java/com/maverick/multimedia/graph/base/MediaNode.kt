package com.maverick.multimedia.graph.base

import app.media.pipeline.FrameSource
import app.media.pipeline.GraphNode
import app.media.pipeline.NodeData
import java.util.UUID

/**
 * A graph node that reaches its neighbours through the queues it holds.
 */
abstract class MediaNode<D : NodeData> : GraphNode<D> {
    val uuid: String = UUID.randomUUID().toString()
    var active = false

    var graph: BaseMediaGraph<D>? = null

    val graphInfo: FrameSource?
        get() = graph?.frameSource

    /**
     * forward holds incoming queues (DIR_IN) and backward holds outgoing queues (DIR_OUT).
     */
    val queues = LinkQueues<BaseMediaQueue<D>, D>()

    abstract fun createQueue(dirType: Int): BaseMediaQueue<D>

    /**
     * Any dirType other than 0 or 1 is ignored silently.
     */
    open fun addQueue(queue: BaseMediaQueue<D>, dirType: Int) {
        when (dirType) {
            0 -> if (!queues.forward.contains(queue)) queues.forward.add(queue)
            1 -> if (!queues.backward.contains(queue)) queues.backward.add(queue)
        }
    }

    // Creates an outgoing queue if none is free, then links through the first free queue that accepts the node.
    open fun linkTo(node: MediaNode<D>): MediaNode<D> {
        // A subclass whose createQueue throws, such as MediaSink, fails here when it has no
        // free outgoing queue.
        if (queues.backward.none { it.to == null || it.to == node })
            addQueue(createQueue(DIR_OUT), DIR_OUT)
        // any stops at the first free queue that accepts the link. A queue already leading to
        // another node is skipped, so each downstream node gets its own queue.
        val linked = queues.backward.any { (it.to == null || it.to == node) && it.link(this, node) }
        if (!linked)
            throw IllegalStateException("Fail to link $this to $node")
        return node
    }

    /**
     * For DIR_IN this returns the senders of the incoming queues, and for DIR_OUT the receivers of
     * the outgoing queues. A queue whose end is unset is skipped.
     */
    override fun getInputs(dirType: Int) : List<GraphNode<D>> {
        val ins = ArrayList<GraphNode<D>>()
        when(dirType) {
            DIR_IN -> queues.forward.forEach {
                it.from?.let { f -> ins.add(f) }
            }
            DIR_OUT -> queues.backward.forEach {
                it.to?.let { t -> ins.add(t) }
            }
            else -> error("Unknown dirType $dirType")
        }
        return ins
    }

    open suspend fun onLinked(link: MediaLink<D>) {
    }

    open suspend fun dispatchTo(link: MediaLink<D>) {
        // Does nothing while the node belongs to no graph.
        graph?.let {
            it.connect(link)
        }
    }

    companion object {
        const val DIR_IN = 0
        const val DIR_OUT = 1
    }

    override val tag: String
        get() = uuid
    override val portCount: Int
        get() = 0
    override val name: String = ""

    override suspend fun initialize() {
    }

    override suspend fun render() {
    }

    override suspend fun process() {
    }

    override suspend fun finish() {
    }

    override suspend fun flush() {
    }

    override suspend fun release() {
    }
}
