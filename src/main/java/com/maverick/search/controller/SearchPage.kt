package com.maverick.search.controller

/**
 * Flags that YoutubeSearchUiController reads to decide which view to show.
 */
interface SearchPage {
    fun isHotForced(): Boolean
    fun onSignInClicked()
    fun isWebVisible(): Boolean
    fun isHomeResourceNeeded(): Boolean
}
