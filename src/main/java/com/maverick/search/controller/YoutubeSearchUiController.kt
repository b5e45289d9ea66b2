/*
 * Switches a search screen between three views: a hot list, a home page and a web view for query
 * results. Visibility comes from a SearchPage's flags together with the YouTube login state.
 * refreshVisibility reads these flags, sets each view's visibility and then loads data for the
 * views that need it. searchYouTubeVideo marks the search as started before refreshing, so the web
 * view takes priority over the other two.
 */
package com.maverick.search.controller

import androidx.fragment.app.Fragment
import app.bravolio.BravoLioHelper
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.search.widget.SearchYoutubeHomeView
import com.maverick.search.widget.SearchYoutubeHotView
import com.maverick.search.widget.SearchYoutubeWebView

class YoutubeSearchUiController(
        fragment: Fragment,
        val hotView: SearchYoutubeHotView,
        val homeView: SearchYoutubeHomeView,
        val webView: SearchYoutubeWebView,
        val searchPage: SearchPage,
) {

    init {
        val isLogin = BravoLioHelper.isYoutubeLoggedIn()
        hotView.setVisible(!isLogin)
        homeView.setVisible(isLogin)
        BravoLioHelper.updateLoginStatus()

        // Sign-in clears the forced hot flag and sets the home-resource need before the refresh,
        // so the home view shows even while still logged out.
        hotView.onYoutubeSignInClick = {
            searchPage.onSignInClicked()
            refreshVisibility()
            homeView.toBravoLioWeb()
        }
    }


    /** Brings the views in line with the page's current state (same as [refreshVisibility]). */
    fun updateState() = refreshVisibility()

    /**
     * Shows the YouTube search results of [query] in the web view; the home page's web view is
     * paused so only one of them plays.
     */
    fun searchYouTubeVideo(query: String) {
        searchPage.onSearchStarted()
        webView.viewReset()
        homeView.webViewPause()
        webView.webViewResume()
        webView.queryWord = query
        webView.initWebViewSetting()
        refreshVisibility()
    }

    fun refreshVisibility() {
        val isWebVisible = searchPage.isWebVisible()
        if (isWebVisible) {
            webView.setVisible(true)
            hotView.setVisible(false)
            homeView.setVisible(false)
        } else {
            val youtubeLoggedIn = BravoLioHelper.isYoutubeLoggedIn()
            val hotVisible = searchPage.isHotForced() || !youtubeLoggedIn
            hotView.setVisible(hotVisible)
            // Example: logged in and not forced, so the hot view is hidden and the home view
            // shows. The home view also shows whenever resources are needed.
            val homeVisible = searchPage.isHomeResourceNeeded() || !hotView.isVisible
            homeView.setVisible(homeVisible)
            webView.setVisible(false)
        }


        if (searchPage.isHomeResourceNeeded() && !BravoLioHelper.isYoutubeLoggedIn()) {
            homeView.loadResource()
        }

        if (hotView.isVisible) {
            hotView.loadData()
        }
    }
}
