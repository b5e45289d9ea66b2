/*
 * Handles a suggested-list clear by emptying the suggested items, refreshing the adapter, then
 * passing the event to every listener. The current item is left as is.
 */
package com.maverick.medialist.manager

import app.event.MediaItemClearSuggested
import io.reactivex.functions.Consumer

class SuggestedClearedConsumer(private val manager: MediaListManager) : Consumer<Any> {
    override fun accept(t0: Any?) {
        val l0 = t0 as MediaItemClearSuggested
        manager.suggestedItems.clear()
        manager.refreshAdapter()
        manager.listeners.forEach {
            it.onMediaItemClearSuggested(l0)
        }
    }

}
