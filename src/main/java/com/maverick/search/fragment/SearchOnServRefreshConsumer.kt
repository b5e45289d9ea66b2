/*
 * Reruns the fragment's user search on every SearchOnExploreEvent, ignoring what the event
 * carries.
 */
package com.maverick.search.fragment

import search.SearchOnExploreEvent

class SearchOnServRefreshConsumer(
    private val fragment: SearchOnServFragment
) : io.reactivex.functions.Consumer<SearchOnExploreEvent> {
    override fun accept(event: SearchOnExploreEvent) {
        this.fragment.searchUserAction()
    }
}
