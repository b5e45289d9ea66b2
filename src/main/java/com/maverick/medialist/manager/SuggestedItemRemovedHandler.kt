/*
 * Handles a remove-from-suggested event by dropping the matching suggested items from the owner,
 * refreshing its adapter, then notifying every listener.
 */
package com.maverick.medialist.manager

import app.event.MediaItemRemoveFromSuggested
import io.reactivex.functions.Consumer

class SuggestedItemRemovedHandler(val owner: MediaListManager) : Consumer<Any> {
    override fun accept(o: Any) {
        val event: MediaItemRemoveFromSuggested = o as MediaItemRemoveFromSuggested
        val removedItem = owner.createMediaItem(event.item(), false);
        removedItem?.also {
            // removeIf drops every entry that the SameSeqIdFilter predicate accepts, not only the
            // first.
            owner.suggestedItems.removeIf(SameSeqIdFilter(it))
            owner.refreshAdapter()
        }

        for (listener in owner.listeners) {
            listener.onMediaItemRemoveFromSuggested(event)
        }
    }
}
