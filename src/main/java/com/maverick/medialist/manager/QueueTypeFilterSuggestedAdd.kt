/*
 * Keeps add-to-suggested events whose media type equals the manager's current one; other event
 * classes throw at the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate

class QueueTypeFilterSuggestedAdd(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemAddToSuggestedEvent
        return e.mediaType() == manager.mediaType
    }
}
