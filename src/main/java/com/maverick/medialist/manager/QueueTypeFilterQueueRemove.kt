/*
 * Keeps queue-removal events whose media type equals the manager's; other event classes throw at
 * the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemRemoveFromQueue
import io.reactivex.functions.Predicate

class QueueTypeFilterQueueRemove(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemRemoveFromQueue
        return e.mediaType() == manager.mediaType
    }
}
