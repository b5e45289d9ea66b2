/*
 * Starts a fresh school search for each query event: it clears the shown results, resets pageIndex
 * to 0 and stores the keyword, and then loadSchools fetches the first page.
 */
package com.maverick.profile.fragment

import io.reactivex.functions.Consumer

class SearchSchoolQueryConsumer(private val fragment: SearchSchoolFragment) : Consumer<Any?> {
    override fun accept(event: Any?) {
        event as SearchSchoolFragment.SearchSchoolEvent
        fragment.searchSchoolAdapter.clear()
        fragment.pageIndex = 0
        fragment.keyword = event.content
        fragment.loadSchools()
    }
}
