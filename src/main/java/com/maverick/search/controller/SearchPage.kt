package com.maverick.search.controller

/**
 * Flags that YoutubeSearchUiController reads to decide which view to show, and the page's own
 * visibility and input state.
 */
interface SearchPage {
    fun isHotForced(): Boolean
    fun onSignInClicked()
    fun isWebVisible(): Boolean
    fun isHomeResourceNeeded(): Boolean

    /** A search was started: its results are shown in the web view. */
    fun onSearchStarted()

    fun isSearchVisible(): Boolean

    /** The page is hidden (a hide is pending until it shows again). */
    fun hideSearch()

    fun isInputShowing(): Boolean
    fun isPendingHide(): Boolean
}
