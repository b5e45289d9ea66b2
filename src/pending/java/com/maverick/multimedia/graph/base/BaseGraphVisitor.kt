/*
 * Walks nodes reachable through getInputs from the root or tail, calling connect with the given
 * flags once per distinct tag. Nodes found during one batch wait in a priority queue and are
 * sorted by MediaObjectComparator into the next batch.
 */
package com.maverick.multimedia.graph.base

import app.media.pipeline.Graph
import app.media.pipeline.GraphNode
import app.media.pipeline.NodeData
import app.media.pipeline.Seeker
import java.util.HashSet
import java.util.LinkedList
import java.util.PriorityQueue
import java.util.Queue

open class BaseGraphVisitor<D : NodeData>(val mediaGraph: Graph<D>):Seeker {

    override suspend fun visit(dirType: Int, flags: Int) {
        visitImpl(dirType, flags)
    }

    private suspend fun visitImpl(dirType: Int, flags: Int) {
        val seen = HashSet<Any>()
        val linksToVisit: LinkedList<GraphNode<D>> = LinkedList()
        val newLinks: Queue<GraphNode<D>> = PriorityQueue(
            mediaGraph.getNodes().size,
            MediaObjectComparator
        )
        // dirType 0 starts at the root and 1 at the tail; any other value throws before anything
        // connects.
        val start = when (dirType) {
            0 -> mediaGraph.getRootNode()
            1 -> mediaGraph.getTailNode()
            else -> throw IllegalStateException("Invalid dirType $dirType")
        }
        linksToVisit.add(start)
        if (linksToVisit.isEmpty()) return
        var mediaObject = linksToVisit.pollFirst()

        while (true) {
            mediaGraph.connect(mediaObject, flags)
            seen.add(mediaObject.getTag())

            for (out in mediaObject.getInputs(dirType)) {
                // Marking tags on discovery keeps a node shared by two parents from being queued
                // twice.
                if (seen.add(out.getTag())) {
                    newLinks.add(out)
                }
            }

            // Refill only when the batch is done: if R has inputs A and B, both connect before any
            // of their inputs.
            if (linksToVisit.isEmpty()) {
                while (!newLinks.isEmpty()) linksToVisit.offerLast(newLinks.poll())
            }

            if (linksToVisit.isEmpty()) return
            mediaObject = linksToVisit.pollFirst()
        }
    }
}
