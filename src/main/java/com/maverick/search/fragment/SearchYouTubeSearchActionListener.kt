/*
 * Starts a YouTube search from the editor's Done or Search action. A non-empty query switches the
 * fragment from its search and home views to the search web view, hands that view the query and
 * initialises its settings. The keyboard is hidden in either case.
 */
package com.maverick.search.fragment

import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.lobby.R
import com.maverick.search.widget.SearchYoutubeHomeView
import com.maverick.search.widget.SearchYoutubeWebView

class SearchYouTubeSearchActionListener(private val fragment: SearchYouTubeVideoFragment) :
    TextView.OnEditorActionListener {
    override fun onEditorAction(v: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        with(fragment) {
            if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH) {
                val queryWord = etSearchYouTubeInput?.text.toString()
                // An empty query leaves every view unchanged but still hides the keyboard and
                // consumes the action.
                if (!TextUtils.isEmpty(queryWord)) {
                    uiState.searchStarted = true
                    // Throws if the fragment's view has no viewYoutubeSearchVideoWebView.
                    this.view?.findViewById<SearchYoutubeWebView?>(R.id.viewYoutubeSearchVideoWebView)!!
                        .apply {
                            setViewVisible(true)
                            viewReset()
                            // The home page web view, when present, is paused before the search
                            // web view resumes.
                            fragment.view?.findViewById<SearchYoutubeHomeView?>(R.id.viewYoutubeShowHomePage)?.apply {
                                webViewPause()
                            }
                            webViewResume()
                            viewSearchYouTube?.setViewVisible(false)
                            viewSearchYouTubeInput?.setViewVisible(false)
                            fragment.view?.findViewById<View?>(R.id.viewSearchInputKey)
                                ?.setViewVisible(false)
                            viewBackRoom?.setViewVisible(false)
                            viewBackSearch?.setViewVisible(true)
                            // The query is set on the web view before initWebViewSetting runs.
                            this.queryWord = queryWord
                            initWebViewSetting()
                        }
                }
                hideSoftInput()
                return true
            }
        }
        // Any other action id returns false, leaving it to default handling.
        return false
    }

}
