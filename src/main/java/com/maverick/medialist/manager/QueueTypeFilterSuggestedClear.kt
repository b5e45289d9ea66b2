/*
 * Keeps suggested-clear events whose media type equals the manager's; other event classes throw at
 * the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemClearSuggested
import io.reactivex.functions.Predicate

class QueueTypeFilterSuggestedClear(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemClearSuggested
        return e.mediaType() == manager.mediaType
    }
}
