/*
 * Shows YouTube's mobile site in an embedded WebView for a search word or a given URL, and offers
 * action buttons (play, add to up next, suggest, invite friends to watch) while a watch page is
 * open. The caller sets queryWord, then calls initView and then initWebViewSetting. A button tap
 * records clickType and asks the YouTubeJsInterface to inject its video-info script. The page
 * answers through onReceiveYouTubeVideoFromJS, which passes the video and clickType to
 * jsBackHandle; on success the WebView goes back one page and onSearchYoutubeWebViewDismiss(true)
 * fires. Back and next buttons mirror the WebView's history, and webViewPause/webViewResume pass
 * lifecycle calls to it.
 */
package com.maverick.search.widget

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import media.MediaTypeResolver
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.common.youtube.YouTubeJsInterface
import com.maverick.common.youtube.delegate.SearchYoutubeVideoAction
import com.maverick.common.youtube.delegate.SearchYoutubeVideoDelegate
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_search_youtube_webview.view.*
import kotlinx.coroutines.launch

/**
 * SearchYoutubeVideoAction is implemented by delegation, and each instance gets its own new
 * SearchYoutubeVideoDelegate.
 */
class SearchYoutubeWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs),
    YouTubeJsInterface.OnVideoReceivedListener,
    SearchYoutubeVideoAction by SearchYoutubeVideoDelegate() {

    val TAG = "SearchYoutubeWebView"
    var youTubeJSInterface: YouTubeJsInterface? = null
    /**
     * Value 2 shows only play and uses the start-room play path, 3 shows only invite, and any
     * other value lets MediaTypeResolver choose the buttons.
     */
    var comeFrom: Int = 0
    /**
     * Read only when initWebViewSetting gets an empty inputUrl, so it must be set before that
     * call.
     */
    var queryWord = ""
    val QUERY_URL = "https://m.youtube.com/results?search_query="
    var url: String = ""
    /**
     * Called with true only from the success callback of jsBackHandle, after the WebView has
     * already stepped back.
     */
    var onSearchYoutubeWebViewDismiss:((Boolean) -> Unit)? = null
    /**
     * Set by the get* methods just before script injection and read when the page replies, so the
     * most recent tap decides how the reply is handled.
     */
    var clickType: String = ""
    /**
     * Set in initView, and onReceiveYouTubeVideoFromJS needs it; a reply arriving before initView
     * throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity

    init {
        // The layout is attached to this view so the synthetic view references below resolve
        // against it.
        LayoutInflater.from(context).inflate(R.layout.view_search_youtube_webview, this, true)
    }

    fun initView(act: BaseActivity, comeFrom: Int) {
        this.activity = act
        this.comeFrom = comeFrom
        viewPlay.setVisible(false)
        viewNextBack.setVisible(true)
        // Disabling back also hides every action button, so updateBtns has to run after this to
        // show them again.
        enableWebViewBackClick(false)
        enableWebViewNextClick(false)
        updateBtns()

        initClick()
    }

    /**
     * An empty inputUrl builds a search URL from queryWord, e.g. queryWord "cats" loads QUERY_URL
     * + "cats". The word is URL-encoded before it is appended.
     */
    fun initWebViewSetting(inputUrl: String = "") {
        url = if (TextUtils.isEmpty(inputUrl)) {
            QUERY_URL + Uri.encode(queryWord)
        } else {
            inputUrl
        }
        // JavaScript must be on for the injected script and the searchObj bridge to work.
        webView.settings.apply {
            loadWithOverviewMode = true
            useWideViewPort = true
            setSupportZoom(true)
            builtInZoomControls = true
            displayZoomControls = false
            javaScriptEnabled = true
        }

        webView.loadUrl(url)

        youTubeJSInterface = YouTubeJsInterface()
        youTubeJSInterface!!.listener = this@SearchYoutubeWebView
        // Page scripts reach the listener through the name searchObj.
        webView.addJavascriptInterface(youTubeJSInterface, "searchObj")

        webView.webViewClient = object : WebViewClient() {
            // Called for every resource load. view.url is the page URL, while the shadowing url
            // parameter is the resource URL. For example, on a results page the buttons are
            // hidden, but loading a resource whose URL starts with the watch prefix shows them
            // again.
            override fun onLoadResource(view: WebView?, url: String?) {
                super.onLoadResource(view, url)
                webView?.setVisible(true)
                if (view != null) {
                    if (view.url.isNullOrBlank()) {
                        hideAllBtns()
                    } else if (!view.url!!.startsWith("https://m.youtube.com/watch?v=")) {
                        hideAllBtns()
                    }
                }
                if (webView != null && !TextUtils.isEmpty(url)) {
                    if (url!!.startsWith("https://m.youtube.com/watch?v=")) {
                        updateBtns()
                    }
                }
                // With no back history, enableWebViewBackClick(false) hides the action buttons
                // again after the checks above.
                if (webView != null) {
                    enableWebViewBackClick(webView.canGoBack())
                    enableWebViewNextClick(webView.canGoForward())
                }
            }

            // Only refreshes navigation state, which still hides the action buttons on the first
            // page in history.
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                webView.setVisible(true)
                enableWebViewBackClick(webView.canGoBack())
                enableWebViewNextClick(webView.canGoForward())
            }
        }
    }

    /**
     * When show is false, the green icon is swapped for the gray one and all action buttons are
     * hidden.
     */
    private fun enableWebViewBackClick(show: Boolean) {
        webViewBack.isEnabled = show
        if (show) {
            webViewBackGreenIcon.setVisible(true)
            webViewBackGrayIcon.setVisible(false)
        } else {
            webViewBackGreenIcon.setVisible(false)
            webViewBackGrayIcon.setVisible(true)
            hideAllBtns()
        }
    }

    private fun enableWebViewNextClick(show: Boolean) {
        webViewNext.isEnabled = show
        if (show) {
            webViewNextGreenIcon.setVisible(true)
            webViewNextGrayIcon.setVisible((false))
        } else {
            webViewNextGreenIcon.setVisible(false)
            webViewNextGrayIcon.setVisible(true)
        }
    }

    private fun initClick() {
        // Every listener gets the same false and 1000L arguments, its own target view and this
        // view.
        viewPlayClick.setOnClickListener(WebViewPlayClickListener(false, viewPlayClick, 1000L, false, this))
        viewSuggestClick.setOnClickListener(WebViewSuggestClickListener(false, viewSuggestClick, 1000L, false, this))
        viewAddToUpNext.setOnClickListener(SuggestShadowClickListener(false, viewAddToUpNext, 1000L, false, this))
        webViewBack.setOnClickListener(WebViewBackClickListener(false, webViewBack, 1000L, false, this))
        webViewNext.setOnClickListener(WebViewNextClickListener(false, webViewNext, 1000L, false, this))
        viewInviteFriendWatchClick.setOnClickListener(WebViewInviteClickListener(false, viewInviteFriendWatchClick, 1000L, false, this))
    }

    override fun onReceiveYouTubeVideoFromJS(youTubeVideo: YouTubeVideo) {
        // JavaScript bridge callbacks do not arrive on the UI thread, so hiding goes through the
        // activity's lifecycleScope.
        if (TextUtils.isEmpty(youTubeVideo.id)) {
            activity.lifecycleScope.launch {
                hideAllBtns()
            }
            LogUtil.info(TAG, "jsBack()---   return")
            return
        }
        LogUtil.info(TAG, "jsBack()---   clickType = $clickType")
        if (webView != null) {
            // The second callback passed here does nothing.
            jsBackHandle(
                activity,
                youTubeVideo,
                clickType,
                {
                    if (webView != null) {
                        webViewBackClickAction()
                        onSearchYoutubeWebViewDismiss?.invoke(true)
                    }
                },
                {}
            )
        }
    }

    /**
     * Only the back state is refreshed here; the next state catches up in the WebViewClient
     * callbacks.
     */
    internal fun webViewBackClickAction() {
        if (webView.canGoBack()) {
            webView.goBack()
            enableWebViewBackClick(webView.canGoBack())
        }
    }

    internal fun webViewNextClickAction() {
        if (webView.canGoForward()) {
            webView.goForward()
            enableWebViewNextClick(webView.canGoForward())
        }
    }

    /**
     * Recomputes visibility from the current page: a watch URL gets updateBtns, and any other URL,
     * including an empty one, hides everything.
     */
    fun updateVideoWebViewBtns() {
        if (webView != null) {
            if (!TextUtils.isEmpty(webView.url)
                && webView.url!!.startsWith("https://m.youtube.com/watch?v=")
            ) {
                updateBtns()
            } else {
                hideAllBtns()
            }
        }
    }

    fun updateBtns() {
        if (comeFrom == 2) {
            // play
            viewPlay.setVisible(true)
            viewAddToUpNext.setVisible(false)
            viewSuggest.setVisible(false)
            viewInviteFriendWatch.setVisible(false)
        } else if (comeFrom == 3) {
            // Invite Friends To Watch
            viewPlay.setVisible(false)
            viewAddToUpNext.setVisible(false)
            viewSuggest.setVisible(false)
            viewInviteFriendWatch.setVisible(true)
        } else {
            // buttons follow the current YouTube media mode
            when (MediaTypeResolver.resolveButtonMode(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
                0 -> {
                    viewPlay.setVisible(true)
                    viewAddToUpNext.setVisible(false)
                    viewSuggest.setVisible(false)
                    viewInviteFriendWatch.setVisible(false)
                }
                1 -> {
                    viewPlay.setVisible(true)
                    viewAddToUpNext.setVisible(false)
                    viewSuggest.setVisible(false)
                    viewInviteFriendWatch.setVisible(false)
                }
                2 -> {
                    viewPlay.setVisible(false)
                    viewAddToUpNext.setVisible(true)
                    viewSuggest.setVisible(false)
                    viewInviteFriendWatch.setVisible(false)
                }
                3 -> {
                    viewPlay.setVisible(false)
                    viewAddToUpNext.setVisible(false)
                    viewSuggest.setVisible(true)
                    viewInviteFriendWatch.setVisible(false)
                }
                else -> {
                    // ignore
                }
            }
        }
    }

    private fun hideAllBtns() {
        viewPlay?.setVisible(false)
        viewAddToUpNext?.setVisible(false)
        viewSuggest?.setVisible(false)
        viewInviteFriendWatch.setVisible(false)

    }

    fun viewReset() {
    }

    /**
     * start play youtube
     */
    internal fun clickPlayAction() {
        // comeFrom 2 sends the video to the start-room path; every other value uses regular play.
        if (comeFrom == 2) {
            getThisVideoAndStartRoomToPlay()
        } else {
            getThisVideoAndPlay()
        }
    }

    /**
     * Room Play YouTube
     */
    private fun getThisVideoAndPlay() {
        // A page URL with no video id hides the buttons instead of injecting. The four get*
        // methods differ only in the clickType they record.
        if (TextUtils.isEmpty(getVideoIdByUrl(webView.url))) {
            hideAllBtns()
        } else {
            clickType = "PLAY_VIDEO"
            youTubeJSInterface?.injectVideoInfoScript(webView)
        }
    }

    /**
     * start room to play video
     */
    private fun getThisVideoAndStartRoomToPlay() {
        if (TextUtils.isEmpty(getVideoIdByUrl(webView.url))) {
            hideAllBtns()
        } else {
            clickType = "START_ROOM_TO_PLAY_VIDEO"
            youTubeJSInterface?.injectVideoInfoScript(webView)
        }
    }

    /**
     * add To UP NEXT Youtube, or  Suggest Youtube
     */
    internal fun getThisVideoAndSuggestOrAddedToQueue() {
        if (TextUtils.isEmpty(getVideoIdByUrl(webView.url))) {
            hideAllBtns()
        } else {
            clickType = "SUGGEST_OR_ADD_TO_QUEUE"
            youTubeJSInterface?.injectVideoInfoScript(webView)
        }
    }

    /**
     * Invite Friends To Watch
     */
    internal fun getThisViedAndInviteFriendsToWatch() {
        if (TextUtils.isEmpty(getVideoIdByUrl(webView.url))) {
            hideAllBtns()
        } else {
            clickType = "INVITE_FRIENDS_TO_WATCH_YOUTUBE"
            youTubeJSInterface?.injectVideoInfoScript(webView)
        }
    }

    /**
     * The host calls these two to pause and resume the WebView with its own lifecycle.
     */
    fun webViewPause() {
        webView.onPause()
    }

    fun webViewResume() {
        webView.onResume()
    }

}
