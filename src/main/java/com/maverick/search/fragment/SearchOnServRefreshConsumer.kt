package com.maverick.search.fragment

import search.SearchOnExploreEvent

/**
 * Runs a user search each time a SearchOnExploreEvent arrives.
 */
class SearchOnServRefreshConsumer(
    private val fragment: SearchOnServFragment
) : jf.e_2<SearchOnExploreEvent> {
    override fun accept(event: SearchOnExploreEvent) {
        this.fragment.searchUser()
    }
}
