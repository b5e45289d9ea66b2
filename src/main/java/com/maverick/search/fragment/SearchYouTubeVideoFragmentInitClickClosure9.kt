/*
 * Resets the fragment's UI state before refreshing the search UI, so the refresh sees the reset
 * state.
 */
package com.maverick.search.fragment


class SearchYouTubeVideoFragmentInitClickClosure9(private val fragment: SearchYouTubeVideoFragment) :
    Function0<Unit> {
    override fun invoke() {
        fragment.resetUiState()
        fragment.updateSearchUi()
    }

}
