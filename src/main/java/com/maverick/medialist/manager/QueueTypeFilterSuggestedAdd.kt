package com.maverick.medialist.manager

import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate as g_2

/**
 * Passes only add-to-suggested events whose media type matches this manager's.
 */
class QueueTypeFilterSuggestedAdd(private val manager: MediaListManager) : g_2<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemAddToSuggestedEvent
        return e.mediaType() == manager.mediaType
    }
}
