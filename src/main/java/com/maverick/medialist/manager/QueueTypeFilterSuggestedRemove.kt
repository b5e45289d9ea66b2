/*
 * Keeps suggested-removal events whose media type equals the manager's; other event classes throw
 * at the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemRemoveFromSuggested
import io.reactivex.functions.Predicate

class QueueTypeFilterSuggestedRemove(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemRemoveFromSuggested
        return e.mediaType() == manager.mediaType
    }
}
