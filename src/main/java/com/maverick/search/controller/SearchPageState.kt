package com.maverick.search.controller

class SearchPageState(
        var hotForced: Boolean = false,
        var homeResourceNeeded: Boolean = false,
        var webVisible: Boolean = false,
        var isVisible: Boolean = true,
        // JVM getter names of their own: the SearchPage functions of the same names take theirs.
        @get:JvmName("pendingHideValue") var isPendingHide: Boolean = false,
        @get:JvmName("inputShowingValue") var isInputShowing: Boolean = false
) : SearchPage{

    /** Whether a search was started, so its results (the web view) are shown. */
    var searchStarted: Boolean
        get() = webVisible
        set(value) {
            webVisible = value
        }

    override fun isHotForced(): Boolean {
        return hotForced
    }

    /**
     * Signing in drops the forced hot view and asks for the home resources to be loaded.
     */
    override fun onSignInClicked() {
        this.hotForced = false
        homeResourceNeeded = true
    }

    override fun isWebVisible(): Boolean {
        return webVisible
    }

    override fun isHomeResourceNeeded(): Boolean {
        return homeResourceNeeded
    }

    override fun onSearchStarted() {
        webVisible = true
    }

    override fun isSearchVisible(): Boolean = isVisible

    override fun hideSearch() {
        isVisible = false
        isPendingHide = true
    }

    override fun isInputShowing(): Boolean = isInputShowing

    override fun isPendingHide(): Boolean = isPendingHide
}
