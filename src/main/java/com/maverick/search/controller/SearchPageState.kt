package com.maverick.search.controller

class SearchPageState(
        var hotForced: Boolean = false,
        var homeResourceNeeded: Boolean = false,
        var webVisible: Boolean = false
) : SearchPage{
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
}
