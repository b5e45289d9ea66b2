/*
 * Media graph whose broadcast switches to eventDispatcher, then passes an event to the graph
 * manager and to every media object in mediaObjects.
 */
package com.maverick.multimedia.graph

import com.maverick.multimedia.graph.base.BaseMediaGraph
import com.maverick.multimedia.graph.base.MediaLink
import graphmanager.BaseGraphManager
import kotlinx.coroutines.withContext

open class MediaGraph(graphManager: BaseGraphManager) : BaseMediaGraph<MediaData>(graphManager) {
    open suspend fun broadcast(event: MediaLink<MediaData>, retries: Int) {
        withContext(eventDispatcher) {
            // The manager sees the event before any object's onLinked runs.
            graphManager.dispatch(event)
            for (mediaObject in mediaObjects.values) {
                mediaObject.onLinked(event)
            }
        }
    }
}
