/*
 * Keeps up-next clear events whose media type equals the manager's; other event classes throw at
 * the cast.
 */
package com.maverick.medialist.manager

import app.event.MediaItemClearUpNexts
import io.reactivex.functions.Predicate

class QueueTypeFilterQueueClear(private val manager: MediaListManager) : Predicate<Any> {
    override fun test(t: Any): Boolean {
        val e = t as MediaItemClearUpNexts
        return e.mediaType() == manager.mediaType
    }
}
