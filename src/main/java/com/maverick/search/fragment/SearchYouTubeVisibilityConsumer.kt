/*
 * On each heartbeat, refreshes the buttons of whichever YouTube web view is on screen. The search
 * web view is refreshed whenever it and the fragment's root are visible. The home view is
 * refreshed only when the user is also logged in to YouTube.
 */
package com.maverick.search.fragment

import android.view.View
import app.bravolio.BravoLioHelper
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.search.widget.SearchYoutubeHomeView
import com.maverick.search.widget.SearchYoutubeWebView

class SearchYouTubeVisibilityConsumer(private val fragment: SearchYouTubeVideoFragment) :
    io.reactivex.functions.Consumer<HeartBeatEvent> {
    override fun accept(t: HeartBeatEvent) {
        with(fragment) {
            // requireView throws when the fragment has no view, so heartbeats must not reach this
            // consumer after the view is gone.
            val isMainVisible = (requireView().visibility == View.VISIBLE)
            // Both views are updated on one heartbeat if both are visible.
            view?.findViewById<SearchYoutubeWebView?>(R.id.viewYoutubeSearchVideoWebView)
                ?.apply {
                    if (visibility == View.VISIBLE && isMainVisible) {
                        updateVideoWebViewBtns()
                    }
                }
            view?.findViewById<SearchYoutubeHomeView?>(R.id.viewYoutubeShowHomePage)
                ?.apply {
                    if (visibility == View.VISIBLE && isMainVisible && BravoLioHelper.isYoutubeLoggedIn()) {
                        updateVideoWebViewBtns()
                    }
                }
        }
    }

}
