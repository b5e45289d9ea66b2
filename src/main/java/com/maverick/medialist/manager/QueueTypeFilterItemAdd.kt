/*
 * Keeps item-add events matching the manager's media type; other event classes throw at the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemAddEvent
import io.reactivex.functions.Predicate

class QueueTypeFilterItemAdd(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemAddEvent
        return e.mediaType() == manager.mediaType
    }
}
