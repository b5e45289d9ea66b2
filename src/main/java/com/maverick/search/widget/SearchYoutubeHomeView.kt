/*
 * Shows the mobile YouTube site in an embedded WebView and turns the video currently open into an
 * in-app action: play, start a room, suggest or queue it, or invite friends. The WebViewClient set
 * up in init tracks back/forward history and login cookies, and shows the action buttons only
 * while a watch URL is involved. A button click records clickType and injects a script through
 * YouTubeJsInterface. The interface then calls onReceiveYouTubeVideoFromJS, which passes the video
 * and the stored clickType to jsBackHandle. initView must run first, because it sets activity and
 * comeFrom, which the click handlers and callbacks read.
 */
package com.maverick.search.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.lifecycleScope
import app.bravolio.BravoLioState
import media.MediaTypeResolver
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.LobbyProgressWithBgDialog
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.common.youtube.YouTubeJsInterface
import com.maverick.common.youtube.delegate.SearchYoutubeVideoAction
import com.maverick.common.youtube.delegate.SearchYoutubeVideoDelegate
import com.maverick.lobby.R
import kotlinx.coroutines.launch

/**
 * Receives injected-script results as the OnVideoReceivedListener, and fulfils
 * SearchYoutubeVideoAction by forwarding each of its members unchanged to delegate.
 */
class SearchYoutubeHomeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), YouTubeJsInterface.OnVideoReceivedListener,
    SearchYoutubeVideoAction {
    /**
     * Read by the login checks in the click listeners and by the JS callback, so a click or
     * callback before initView throws UninitializedPropertyAccessException.
     */
    lateinit var activity: BaseActivity
    /**
     * Picks the button set in updateBtns and the play path in clickPlayAction: 2 means play
     * through a started room, 3 means invite only, and any other value defers to
     * MediaTypeResolver.
     */
    var comeFrom = 0
    /**
     * Stays null until the post block in init runs, so a click before then sets clickType but
     * injects nothing because of the safe calls.
     */
    var youTubeJSInterface: YouTubeJsInterface? = null
    private val delegate = SearchYoutubeVideoDelegate()
    private val lobbyDialog = LobbyProgressWithBgDialog(context)
    /**
     * Written just before each script injection and read only when the asynchronous JS result
     * arrives, so if two clicks land before a result, the later click's type is used.
     */
    var clickType = ""
    var onYoutubeViewDismiss: () -> Unit = {}
    var onYoutubeUnLoginBack: () -> Unit = {}

    init {
        // Inflates with attachToRoot true, so every findViewById in this class searches this
        // view's own children.
        LayoutInflater.from(context).inflate(R.layout.view_youtube_home, this, true)
        findViewById<YoutubeWebView>(R.id.webViewYoutube).apply {
            webViewClient = object : WebViewClient() {
                // Loads the URL itself and returns true, which keeps every link navigation inside
                // this WebView.
                override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
                    view?.loadUrl(url)
                    return true
                }

                // Refreshes the back/forward icons once a page finishes, since history only
                // changes on navigation.
                override fun onPageFinished(view: WebView?, s: String?) {
                    super.onPageFinished(view, s)
                    view?.let {
                        enableWebViewBackClick(view.canGoBack())
                        enableWebViewNextClick(view.canGoForward())
                    }
                }

                // Runs for every sub-resource, so button state is re-evaluated many times per
                // page.
                override fun onLoadResource(view: WebView, url: String) {
                    super.onLoadResource(view, url)
                    enableWebViewBackClick(view.canGoBack())
                    enableWebViewNextClick(view.canGoForward())

                    if (view.url.isNullOrBlank()) {
                        hideAllBtns()
                    } else {
                        if (!view.url!!.contains("https://m.youtube.com/watch?v=")) {
                            hideAllBtns()
                        }
                    }
                    LogUtil.info(
                        TAG, "onLoadResource: url = $url"
                    )
                    if (!TextUtils.isEmpty(url) && url.contains("https://m.youtube.com/watch?v=")) {
                        updateBtns()
                    }
                    // On a resource URL containing "removelocalaccount" or "Logout", removes every
                    // cookie and flushes the store to disk, then marks the session as logged out.
                    if (!TextUtils.isEmpty(url) && (url.contains("removelocalaccount") || url.contains(
                            "Logout"
                        ))
                    ) {
                        CookieManager.getInstance().run {
                            removeAllCookies(null)
                            flush()
                        }
                        BravoLioState.isLoggedIn = false
                    }
                    // Any resource URL containing "signin" sets the logged-in flag, and this
                    // includes the signin page that this view itself loads.
                    if (!TextUtils.isEmpty(url) && url.contains("signin")) {
                        BravoLioState.isLoggedIn = true
                    }
                }
            }
        }

        // Deferred with post so it runs on the UI thread after construction. It loads the signin
        // page and exposes the JS interface to page scripts under the name "searchObj", with this
        // view as the listener.
        post {
            findViewById<YoutubeWebView>(R.id.webViewYoutube).loadUrl("https://m.youtube.com/signin")
            youTubeJSInterface = YouTubeJsInterface()
            youTubeJSInterface?.listener = this
            findViewById<YoutubeWebView>(R.id.webViewYoutube)
                .addJavascriptInterface(youTubeJSInterface!!, "searchObj")
        }

        initClick()

    }

    /**
     * For comeFrom 2 the play button starts a room, and for every other value it plays directly.
     * Both paths end in the same JS result callback, told apart by clickType.
     */
    internal fun clickPlayAction() {
        if (comeFrom == 2) {
            getThisVideoAndStartRoomToPlay()
        } else {
            getThisVideoAndPlay()
        }
    }

    /**
     * Keeps the enabled state and the green/gray icon pair in step. Disabling back also hides all
     * four action buttons.
     */
    private fun enableWebViewBackClick(isEnable: Boolean) {
        findViewById<FrameLayout>(R.id.webViewBack).isEnabled = isEnable

        findViewById<View>(R.id.webViewBackGreenIcon).setVisible(isEnable)
        findViewById<View>(R.id.webViewBackGrayIcon).setVisible(!isEnable)
        if (!isEnable) {
            hideAllBtns()
        }
    }

    private fun enableWebViewNextClick(isEnable: Boolean) {
        findViewById<FrameLayout>(R.id.webViewNext).isEnabled = isEnable

        findViewById<View>(R.id.webViewNextGreenIcon).setVisible(isEnable)
        findViewById<View>(R.id.webViewNextGrayIcon).setVisible(!isEnable)
    }

    /**
     * Shared pattern of the four action methods. If getVideoIdByUrl finds no id in the current
     * page URL, the buttons are hidden and nothing is injected. Otherwise clickType is set first
     * and the script is injected after, because the async result reads clickType.
     */
    private fun getThisVideoAndPlay() {
        if (TextUtils.isEmpty(getVideoIdByUrl(findViewById<YoutubeWebView>(R.id.webViewYoutube).url))) {
            hideAllBtns()
            return
        }
        clickType = "PLAY_VIDEO"
        youTubeJSInterface?.injectVideoInfoScript(findViewById(R.id.webViewYoutube))
    }

    private fun getThisVideoAndStartRoomToPlay() {
        if (TextUtils.isEmpty(getVideoIdByUrl(findViewById<YoutubeWebView>(R.id.webViewYoutube).url))) {
            hideAllBtns()
            return
        }
        clickType = "START_ROOM_TO_PLAY_VIDEO"
        youTubeJSInterface?.injectVideoInfoScript(findViewById(R.id.webViewYoutube))
    }

    /**
     * Used by both the suggest text and the add-to-up-next container, and the delegate interprets
     * the single clickType "SUGGEST_OR_ADD_TO_QUEUE".
     */
    internal fun getThisVideoAndSuggestOrAddedToQueue() {
        if (TextUtils.isEmpty(getVideoIdByUrl(findViewById<YoutubeWebView>(R.id.webViewYoutube).url))) {
            hideAllBtns()
            return
        }
        clickType = "SUGGEST_OR_ADD_TO_QUEUE"
        youTubeJSInterface?.injectVideoInfoScript(findViewById(R.id.webViewYoutube))
    }

    /**
     * Same guard-then-inject sequence, with clickType "INVITE_FRIENDS_TO_WATCH_YOUTUBE".
     */
    internal fun getThisViedAndInviteFriendsToWatch() {
        if (TextUtils.isEmpty(getVideoIdByUrl(findViewById<YoutubeWebView>(R.id.webViewYoutube).url))) {
            hideAllBtns()
            return
        }
        clickType = "INVITE_FRIENDS_TO_WATCH_YOUTUBE"
        youTubeJSInterface?.injectVideoInfoScript(findViewById(R.id.webViewYoutube))
    }

    /**
     * Hides the four action containers that updateBtns shows.
     */
    private fun hideAllBtns() {
        findViewById<ShadowFrameLayout>(R.id.viewPlay)?.setVisible(false)
        findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext)?.setVisible(false)
        findViewById<ShadowFrameLayout>(R.id.viewSuggest)?.setVisible(false)
        findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(false)
    }

    /**
     * Each listener is built with a 1000 ms duration. The add-to-up-next listener sits on the
     * ShadowFrameLayout container itself, while the others sit on inner clickable views.
     */
    private fun initClick() {
        findViewById<FrameLayout>(R.id.webViewBack).apply {
            setOnClickListener(BackClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }

        findViewById<FrameLayout>(R.id.webViewNext).apply {
            setOnClickListener(NextClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }


        findViewById<TextView>(R.id.viewPlayClick).apply {
            setOnClickListener(PlayClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }

        findViewById<TextView>(R.id.viewSuggestClick).apply {
            setOnClickListener(SuggestClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }
        findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).apply {
            setOnClickListener(ShadowSuggestClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }

        findViewById<RelativeLayout>(R.id.viewInviteFriendWatchClick).apply {
            setOnClickListener(InviteClickListener(false, this, 1000L, false, this@SearchYoutubeHomeView))
        }
    }

    /**
     * Must run before user interaction. It stores the host activity and mode, then shows or hides
     * buttons for whatever URL is already loaded.
     */
    fun initView(act: BaseActivity, comeFrom: Int) {
        this@SearchYoutubeHomeView.activity = act
        this@SearchYoutubeHomeView.comeFrom = comeFrom
        this.updateUi()
    }

    /**
     * Navigates back to the signin page unconditionally.
     */
    fun loadResource() {
        LogUtil.info(TAG, "loadResource: youtube加载返回框")
        findViewById<YoutubeWebView>(R.id.webViewYoutube).loadUrl("https://m.youtube.com/signin")
    }

    /**
     * An empty id hides the buttons and stops. The hiding is launched on the activity's
     * lifecycleScope, whose dispatcher is the main thread, so the view is touched on the UI
     * thread.
     */
    override fun onReceiveYouTubeVideoFromJS(youTubeVideo: YouTubeVideo) {
        if (TextUtils.isEmpty(youTubeVideo.id)) {
            activity.lifecycleScope.launch {
                hideAllBtns()
            }
            LogUtil.info(TAG, "jsBack()---   return")
            return
        }
        LogUtil.info(TAG, "jsBack()---   clickType = $clickType")

        if (findViewById<YoutubeWebView>(R.id.webViewYoutube) != null) {
            // On success the WebView steps back one history entry and onYoutubeViewDismiss fires.
            // On failure nothing happens, so the buttons stay as they are.
            jsBackHandle(activity, youTubeVideo, clickType,
                onSuccess = {
                    if (findViewById<YoutubeWebView>(R.id.webViewYoutube) != null) {
                        webViewBackClickAction()
                        onYoutubeViewDismiss.invoke()
                    }
                }, onFailure = {
                })
        }
    }

    /**
     * Reloads the signin page only when the title equals one of two fixed error-page titles, one
     * of them "Webpage not available". Any other page is left alone.
     */
    fun reloadResource() {
        if (findViewById<YoutubeWebView>(R.id.webViewYoutube).title == "网页无法打开" || findViewById<YoutubeWebView>(
                R.id.webViewYoutube
            ).title == "Webpage not available"
        ) {
            findViewById<YoutubeWebView>(R.id.webViewYoutube).loadUrl("https://m.youtube.com/signin")
        }
    }

    /**
     * Goes back only when history allows it, then re-evaluates back availability. Disabling back
     * also hides the buttons.
     */
    internal fun webViewBackClickAction() {
        if (findViewById<YoutubeWebView>(R.id.webViewYoutube).canGoBack()) {
            findViewById<YoutubeWebView>(R.id.webViewYoutube).goBack()
            enableWebViewBackClick(findViewById<YoutubeWebView>(R.id.webViewYoutube).canGoBack())
        }
    }

    /**
     * Mirror of the back action for forward history; it never touches the action buttons.
     */
    internal fun webViewNextClickAction() {
        if (findViewById<YoutubeWebView>(R.id.webViewYoutube).canGoForward()) {
            findViewById<YoutubeWebView>(R.id.webViewYoutube).goForward()
            enableWebViewNextClick(findViewById<YoutubeWebView>(R.id.webViewYoutube).canGoForward())
        }
    }

    /**
     * Forces back enabled and forward disabled regardless of the WebView's real history.
     */
    fun toBravoLioWeb() {
        enableWebViewBackClick(true)
        enableWebViewNextClick(false)
    }

    /**
     * 更新视频的几个播放按钮
     */
    fun updateBtns() {
        // Only one button is shown at a time. Mode 2 shows play and mode 3 shows invite. Otherwise
        // the resolved media type decides: 0 or 1 shows play, 2 shows add-to-up-next, 3 shows
        // suggest. For example, comeFrom 0 with a resolved value of 2 leaves only viewAddToUpNext
        // visible.
        when (comeFrom) {
            2 -> {
                findViewById<ShadowFrameLayout>(R.id.viewPlay).setVisible(true)
                findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).setVisible(false)
                findViewById<ShadowFrameLayout>(R.id.viewSuggest).setVisible(false)
                findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(false)
            }
            3 -> {
                findViewById<ShadowFrameLayout>(R.id.viewPlay).setVisible(false)
                findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).setVisible(false)
                findViewById<ShadowFrameLayout>(R.id.viewSuggest).setVisible(false)
                findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(true)
            }
            else -> {
                // A resolved value outside 0 to 3 changes nothing, so whatever visibility was set
                // earlier remains.
                when (MediaTypeResolver.resolve(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE)) {
                    0, 1 -> {
                        findViewById<ShadowFrameLayout>(R.id.viewPlay).setVisible(true)
                        findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewSuggest).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(false)
                    }
                    3 -> {
                        findViewById<ShadowFrameLayout>(R.id.viewPlay).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewSuggest).setVisible(true)
                        findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(false)
                    }
                    2 -> {
                        findViewById<ShadowFrameLayout>(R.id.viewPlay).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewAddToUpNext).setVisible(true)
                        findViewById<ShadowFrameLayout>(R.id.viewSuggest).setVisible(false)
                        findViewById<ShadowFrameLayout>(R.id.viewInviteFriendWatch).setVisible(false)
                    }
                    else -> {
                    }
                }
            }
        }

    }

    /**
     * 更新控件btns
     */
    fun updateUi() {
        this.updateVideoWebViewBtns()
    }

    /**
     * 更新控件show或hide
     */
    fun updateVideoWebViewBtns() {
        if (findViewById<YoutubeWebView>(R.id.webViewYoutube) != null)
            if (!TextUtils.isEmpty(findViewById<YoutubeWebView>(R.id.webViewYoutube).url) && findViewById<YoutubeWebView>(
                    R.id.webViewYoutube
                ).url!!.contains(
                    "https://m.youtube.com/watch?v="
                )
            ) {
                updateBtns()
            } else {
                hideAllBtns()
            }
    }

    /**
     * Forwards the host's pause to the WebView; webViewResume must be paired with it, or the
     * WebView stays paused.
     */
    fun webViewPause() {
        findViewById<YoutubeWebView>(R.id.webViewYoutube).onPause()
    }

    fun webViewResume() {
        findViewById<YoutubeWebView>(R.id.webViewYoutube).onResume()
    }

    /**
     * 后退按钮点击
     */
    inner class BackClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) :
        DebounceClickListener(block, duration, clickable) {
        /**
         * Steps the WebView back, the same as a back-button tap.
         */
        override fun singleClick() {
            webViewBackClickAction()
        }
    }

    inner class NextClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) : DebounceClickListener(block, duration, clickable) {
        /**
         * Steps the WebView forward.
         */
        override fun singleClick() {
            webViewNextClickAction()
        }
    }

    inner class PlayClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) : DebounceClickListener(block, duration, clickable) {
        /**
         * Routes to the play path chosen by comeFrom.
         */
        override fun singleClick() {
            clickPlayAction()
        }
    }

    private inner class SuggestClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) : DebounceClickListener(block, duration, clickable) {
        override fun singleClick() {
            // Uses LoginMgr.getGuestStatusAndTrack() when it is non-null, and otherwise the
            // negation of activity.friendlyTrackingLogin(null). When the result is true,
            // onYoutubeUnLoginBack is called and no script is injected.
            val status = LoginMgr.getGuestStatusAndTrack()
                ?: activity.friendlyTrackingLogin(null).not()
            if (status) {
                onYoutubeUnLoginBack.invoke()
                return
            }
            getThisVideoAndSuggestOrAddedToQueue()
        }
    }

    private inner class ShadowSuggestClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) : DebounceClickListener(block, duration, clickable) {
        /**
         * Same login gate as SuggestClickListener, attached to the add-to-up-next container.
         */
        override fun singleClick() {
            val status = LoginMgr.getGuestStatusAndTrack()
                ?: activity.friendlyTrackingLogin(null).not()
            if (status) {
                onYoutubeUnLoginBack.invoke()
                return
            }
            getThisVideoAndSuggestOrAddedToQueue()
        }
    }

    private inner class InviteClickListener constructor(
        private val def: Boolean = false,
        block: View,
        duration: Long = 1000,
        clickable: Boolean = false
    ) : DebounceClickListener(block, duration, clickable) {
        /**
         * Same login gate, then the invite flow.
         */
        override fun singleClick() {
            val status = LoginMgr.getGuestStatusAndTrack()
                ?: activity.friendlyTrackingLogin(null).not()
            if (status) {
                onYoutubeUnLoginBack.invoke()
                return
            }
            getThisViedAndInviteFriendsToWatch()
        }
    }

    companion object {
        /**
         * Log tag for every LogUtil call in this view.
         */
        const val TAG: String = "SearchYoutubeHomeView"
    }

    /**
     * This and the members below forward their arguments and callbacks straight to delegate,
     * adding no logic of their own.
     */
    override fun addToMediaList(
        item: LobbyProto.MediaItemPB,
        onSuccess: (LobbyProto.MediaItemPB) -> Unit,
        onFailed: (ApiResult.Failure) -> Unit
    ) {
        return delegate.addToMediaList(item, onSuccess, onFailed)
    }

    /**
     * Its empty result is what the action methods treat as "not on a video page".
     */
    override fun getVideoIdByUrl(url: String?): String {
        return delegate.getVideoIdByUrl(url)
    }

    override fun getYoutubeVideoInfo(
        lifecycleScope: LifecycleCoroutineScope,
        videoId: String,
        onSuccess: (YouTubeVideo) -> Unit,
        onFailure: () -> Unit
    ) {
        return delegate.getYoutubeVideoInfo(lifecycleScope, videoId, onSuccess, onFailure)
    }

    override fun inviteFriendsToWatchYouTube(
        activity: BaseActivity,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        return delegate.inviteFriendsToWatchYouTube(activity, youTubeVideo, onSuccess, onFailure)
    }

    override fun jsBackHandle(
        activity: BaseActivity?,
        youTubeVideo: YouTubeVideo,
        clickType: String,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        // Receives the clickType captured at click time, not any later value.
        return delegate.jsBackHandle(activity, youTubeVideo, clickType, onSuccess, onFailure)
    }

    override fun playYouTubeVideoAction(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onStartPlay: () -> Unit,
        onCancelPlay: () -> Unit
    ) {
        return delegate.playYouTubeVideoAction(context, youTubeVideo, onStartPlay, onCancelPlay)
    }

    override fun showConfirmDialog(
        context: Context,
        ytVideo: YouTubeVideo,
        onDismiss: () -> Unit
    ) {
        return delegate.showConfirmDialog(context, ytVideo, onDismiss)
    }

    override fun startRoomToPlayYouTube(
        context: Context?,
        youTubeVideo: YouTubeVideo,
        onSuccess: () -> Unit,
        onFailure: () -> Unit
    ) {
        return delegate.startRoomToPlayYouTube(context, youTubeVideo, onSuccess, onFailure)
    }

    override fun suggestPlayYouTubeVideoAction(youTubeVideo: YouTubeVideo) {
        return delegate.suggestPlayYouTubeVideoAction(youTubeVideo)
    }
}
