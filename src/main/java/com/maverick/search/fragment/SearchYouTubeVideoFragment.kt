/*
 * Shows a YouTube search and playback panel over the room screen, made of a hot-video list, a
 * home-page web view and a search-result web view, which a YoutubeSearchUiController switches
 * between. The companion show() adds the fragment once under TAG and afterwards reuses that
 * instance. Hiding only animates and hides the root view, so the fragment stays attached. Each
 * show increments ActiveCallCounter and posts a SHOW keyboard event, and hidePlayback decrements
 * it and posts HIDE, so shows and hides must come in pairs. Flags shared with the controller live
 * in uiState and are read and written through the SearchPage methods.
 */
package com.maverick.search.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.customview.widget.ViewDragHelper
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.KeyboardShowOrHideEvent
import com.maverick.base.kotlin_ext.debounceClick
import com.maverick.base.kotlin_ext.isValid
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.MainThreadHandler
import com.maverick.base.widget.PullDismissNoRemoveViewLayout
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.lobby.R
import com.maverick.search.controller.SearchPage
import com.maverick.search.controller.SearchPageState
import com.maverick.search.controller.YoutubeSearchUiController
import com.trello.rxlifecycle3.android.FragmentEvent
import app.bravolio.BravoLioHelper
import app.bravolio.BravoLioState
import app.event.KickedEvent
import kotlinx.android.synthetic.main.fragment_search_youtubbe_video.*
import java.util.Timer
import java.util.TimerTask

class SearchYouTubeVideoFragment : BaseFragment(), SearchPage {
    /**
     * Hides the whole panel when clicked; updateBackTitle sets its label and icon rotation from
     * source.
     */
    var viewBackRoom: View? = null
    private var viewBackRoomIcon: View? = null
    private var textBackRoom: TextView? = null
    /**
     * Visible only outside home and input modes; a click reopens the search input.
     */
    internal var viewBackSearch: View? = null

    /** 进入 YouTube 搜索/播放器时顶部展示的搜索框区域 */
    internal var viewSearchYouTube: View? = null
    /**
     * Input row and field that stay hidden until showSearchInput; showHomePage clears the field's
     * text.
     */
    internal var viewSearchYouTubeInput: View? = null
    internal var etSearchYouTubeInput: EditText? = null

    /** 播放器顶部「清理搜索记忆」入口 */
    private var viewCleanSearchVideo: View? = null

    /** 进入搜索播放器的来源 */
    var source = 0

    /**
     * Assigned in onViewCreated. updateSearchUi and the reuse branch of show() read it, so calling
     * them before the view exists throws UninitializedPropertyAccessException.
     */
    lateinit var youtubeSearchUiController: YoutubeSearchUiController
    internal val uiState = SearchPageState()
    /**
     * Set only by show() when it creates the fragment. The hot view's dismiss callback passes a
     * Boolean that chooses whether the hide is animated.
     */
    var visibilityListener: ((Boolean) -> Unit)? = null

    /**
     * show() calls this when it reuses the fragment, so the pull layout is back at rest after an
     * earlier drag-dismiss.
     */
    fun resetDrag() {
        viewPullDismissLayout.resetDragPara()
    }

    /**
     * Returns to the hot list with the search bar collapsed and the query cleared, resumes the
     * home web view and pauses the search web view. The cancel button uses it.
     */
    fun showHomePage() {
        hideSoftInput()
        viewHotYoutubeVideo.setVisible(true)
        viewYoutubeSearchVideoWebView.setVisible(false)
        viewSearchYouTubeInput?.setVisible(false)
        viewSearchYouTube?.setVisible(true)
        viewBackRoom?.setVisible(true)
        viewBackSearch?.setVisible(false)
        viewSearchInputKey?.setVisible(false)
        etSearchYouTubeInput?.setText("")

        viewYoutubeShowHomePage?.webViewResume()
        viewYoutubeSearchVideoWebView?.webViewPause()
    }

    /**
     * Called on hide when the user is not logged in to YouTube, so the next show starts visible
     * with no pending hide.
     */
    fun resetUiState() {
        uiState.isPendingHide = false
        uiState.isVisible = true
    }

    override fun isSearchVisible(): Boolean {
        return uiState.isVisible
    }

    /**
     * Only flips flags and touches no views; whoever reads isPendingHide has to act on it.
     */
    override fun hideSearch() {
        uiState.isVisible = false
        uiState.isPendingHide = true
    }

    override fun isInputShowing(): Boolean {
        return uiState.isInputShowing
    }

    override fun isPendingHide(): Boolean {
        return uiState.isPendingHide
    }

    override fun isHotForced(): Boolean = uiState.isHotForced()

    override fun onSignInClicked() = uiState.onSignInClicked()

    override fun isWebVisible(): Boolean = uiState.isWebVisible()

    override fun isHomeResourceNeeded(): Boolean = uiState.isHomeResourceNeeded()

    override fun onSearchStarted() = uiState.onSearchStarted()

    /**
     * Only an entering open transition gets the slide-up animation. The reuse path in show()
     * starts the same animation itself, because no transaction runs there.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        LogUtil.info(tagName, "onCreateAnimation()---    transit = $transit  && enter = $enter")

        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN
            && enter
        ) {
            return AnimationUtils.loadAnimation(context, R.anim.search_media_in_room_win_bottom_to_center_anim)
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_youtubbe_video, container, false)
    }

    /**
     * Pauses the web views and posts the hide event if the page is still shown, that is, it was
     * not already hidden through [hideWithAnimation].
     */
    override fun onDestroyView() {
        if (view?.visibility == View.VISIBLE) {
            hidePlayback()
        }
        super.onDestroyView()
    }

    override fun onViewCreated(rootView: View, savedInstanceState: Bundle?) {
        super.onViewCreated(rootView, savedInstanceState)
        // Built before any other setup, because updateSearchUi further down needs it.
        youtubeSearchUiController = YoutubeSearchUiController(
            this,
            viewHotYoutubeVideo,
            viewYoutubeShowHomePage,
            viewYoutubeSearchVideoWebView,
            this,
        )
        // The empty debounced click makes the top bar clickable, so taps on it are consumed here.
        rootView.findViewById<View>(R.id.viewTop).debounceClick(debounceTime = 500) {}
        rootView.findViewById<TextView>(R.id.textTitle).text = getString(R.string.common_youtube)
        viewBackRoom = rootView.findViewById(R.id.viewBackRoom)
        viewBackRoomIcon = rootView.findViewById(R.id.viewBackRoomIcon)
        textBackRoom = rootView.findViewById(R.id.textBackRoom)
        viewBackSearch = rootView.findViewById(R.id.viewBackSearch)
        // Reads source, which show() sets before it commits the transaction.
        updateBackTitle()
        viewSearchYouTube = rootView.findViewById(R.id.viewSearchYouTube)
        viewSearchYouTube?.setVisible(true)
        viewSearchYouTubeInput = rootView.findViewById(R.id.viewSearchYouTubeInput)
        viewSearchYouTubeInput?.setVisible(false)
        etSearchYouTubeInput = rootView.findViewById(R.id.etSearchYouTubeInput)
        viewCleanSearchVideo = rootView.findViewById(R.id.viewCleanSearchVideo)

        rootView.findViewById<View>(R.id.textSearchYouTubeInputCancel).debounceClick {
            //点击取消,回到主页
            showHomePage()
        }
        // The SoundCloud search views share this layout and are always hidden on this page.
        rootView.findViewById<View>(R.id.viewSearchSoundCloud).setVisible(false)
        rootView.findViewById<View>(R.id.viewInputSearchSoundCloud).setVisible(false)
        (activity as BaseActivity?)?.let {
            // The three views receive the activity and the current source only here. A later
            // change of source through show() does not reach them.
            viewYoutubeShowHomePage.initView(
                it,
                source
            )
            viewHotYoutubeVideo.initView(
                it,
                source
            )
            viewYoutubeSearchVideoWebView.initView(
                it,
                source
            )
        }

        updateSearchUi()

        // Same as the top bar: an empty handler, so taps on the root are consumed.
        viewRoot.debounceClick {
            //根root
        }
        viewPullDismissLayout.setListener(object : PullDismissNoRemoveViewLayout.Listener {
            override fun onTapDown() {
            }

            override fun onViewDragStateChanged(state: Int) {
                // After a drag settles back the layout is raised again so it stays above its
                // siblings.
                if (state == ViewDragHelper.STATE_IDLE) {
                    viewPullDismissLayout.bringToFront()
                }
            }

            override fun onResetDragPara() {
            }

            // The pull is never vetoed.
            override fun onShouldInterceptTouchEvent(): Boolean = false

            // A finished pull takes the same hide path as the back button.
            override fun onDismissed() {
                hideWithAnimation()
            }
        })

        viewBackRoom?.debounceClick {
            hideWithAnimation()
        }

        viewBackSearch?.debounceClick {
            showSearchInput(true)
            updateSearchUi()
        }

        etSearchYouTubeInput?.let {
            // Only the IME search action is handled. All spaces are removed, not just trimmed: "lo
            // fi" becomes "lofi" and is written back to the field. Input made only of spaces is
            // not searched, yet the action is still reported as consumed.
            it.setOnEditorActionListener { v, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideSoftInput()
                    // 过滤掉空格的输入
                    val inputText = v.text.toString().replace(" ", "")
                    v.text = inputText
                    if (inputText.isNotEmpty()) {
                        youtubeSearchUiController.searchYouTubeVideo(inputText)
                    }
                    return@setOnEditorActionListener true
                }
                return@setOnEditorActionListener false
            }
        }

        // Tapping the collapsed search bar opens the input, the same as the back-search button.
        viewSearchYouTube?.debounceClick {
            showSearchInput(true)
            updateSearchUi()
        }

        viewYoutubeShowHomePage.onYoutubeViewDismiss = SearchYouTubeVideoFragmentInitClickClosure7(this)

        viewCleanSearchVideo?.debounceClick {
            // Clearing only works while the hot view is in its special state. The data is cleared
            // first and then requested again.
            if (!viewHotYoutubeVideo.isSpecialState) {
                return@debounceClick
            }
            viewHotYoutubeVideo.cleanData()
            viewHotYoutubeVideo.requestData()
        }

        viewYoutubeShowHomePage.onYoutubeUnLoginBack = SearchYouTubeVideoFragmentInitClickClosure9(this)

        // If the fragment was not created through show(), visibilityListener is null and the
        // dismiss does nothing.
        viewHotYoutubeVideo.onHotYoutubeViewDismiss = {
            visibilityListener?.invoke(it)
        }
        viewHotYoutubeVideo.hideKeyboard = {
            hideSoftInput()
        }
        viewYoutubeSearchVideoWebView.onSearchYoutubeWebViewDismiss = SearchYouTubeVideoFragmentInitClickClosure12(this)

        // Subscribed until DESTROY. Only network-destroy and leave-app kicks pause playback, and
        // the view itself stays visible. Every other kick type is ignored.
        RxBus.instance.toObservable(KickedEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe {
                val kickType = it.kickedType
                when (kickType) {
                    KickedEvent.KICK_NETWORK_DESTROY, KickedEvent.KICK_LEAVE_APP -> {
                        hidePlayback()
                    }
                    else -> {
                    }
                }
            }
        RxBus.instance.toObservable(HeartBeatEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe {
                // Errors from the hot view are caught and logged, so they never reach the Rx
                // subscriber as exceptions.
                kotlin.runCatching {
                    viewHotYoutubeVideo.onHeartbeatResponse(it)
                }.exceptionOrNull()?.let {
                    CacheErrorLogger.logError(
                        it,
                        "onHeartbeatResponse() Exception = ",
                        tagName
                    )
                }
            }
    }

    /**
     * Sets isInputShowing and swaps the collapsed bar for the input. Focus is requested at once.
     * The keyboard task runs 200 ms later and is posted to the main thread, because the TimerTask
     * runs on the Timer's own thread; the timer is cancelled after its single run.
     */
    fun showSearchInput(showKeyboard: Boolean) {
        uiState.isInputShowing = true
        viewSearchYouTube?.setVisible(false)
        viewSearchYouTubeInput?.setVisible(true)
        viewBackRoom?.setVisible(true)
        viewBackSearch?.setVisible(false)
        viewSearchInputKey?.setVisible(true)
        if (showKeyboard) {
            etSearchYouTubeInput?.isFocusable = true
            etSearchYouTubeInput?.isFocusableInTouchMode = true
            etSearchYouTubeInput?.requestFocus()
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    MainThreadHandler.instance.post(SearchYouTubeShowKeyboardTask(this@SearchYouTubeVideoFragment))
                    timer.cancel()
                }
            }, 200)
        }
        // Both web views are paused while the user types.
        viewYoutubeSearchVideoWebView?.webViewPause()
        viewYoutubeShowHomePage?.webViewPause()
    }

    /** 与 [YoutubeSearchUiController.updateState] 一致，统一入口 */
    fun updateSearchUi() {
        youtubeSearchUiController.updateState()
    }

    /**
     * Source 1 shows the up-next label, 2 and 3 show the back label, and each of these rotates the
     * icon 90°. Any other value, 0 included, shows the room label with the icon unrotated.
     */
    fun updateBackTitle() {
        textBackRoom?.let {
            when (source) {
                1 -> {
                    it.text = getString(R.string.common_room_back_to_up_next)
                    viewBackRoomIcon?.rotation = 90F
                }
                2 -> {
                    it.text = getString(R.string.common_back)
                    viewBackRoomIcon?.rotation = 90F
                }
                3 -> {
                    it.text = getString(R.string.common_back)
                    viewBackRoomIcon?.rotation = 90F
                }
                else -> {
                    it.text = getString(R.string.common_room)
                    viewBackRoomIcon?.rotation = 0F
                }
            }
        }
    }

    /**
     * The login status is refreshed before the logged-in check, so the check sees the current
     * state. hidePlayback then pauses the web views and balances the counter.
     */
    fun hideWithAnimation() {
        hideSoftInput()
        val animation = AnimationUtils.loadAnimation(context, R.anim.search_media_in_room_win_center_to_bottom_anim)
        requireView().startAnimation(animation)
        requireView().setVisible(false)
        BravoLioHelper.updateLoginStatus()
        if (!BravoLioHelper.isYoutubeLoggedIn()) {
            //未登录时清理UI状态
            resetUiState()
        }
        hidePlayback()
    }

    /**
     * 隐藏软键盘
     */
    fun hideSoftInput() {
        // Does nothing until the field is bound. The cast relies on the system service returned
        // for INPUT_METHOD_SERVICE.
        etSearchYouTubeInput?.let {
            val imm = SystemServiceHelper.getSystemServiceOrThrow(
                it,
                Context.INPUT_METHOD_SERVICE,
                "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager"
            ) as InputMethodManager
            imm.hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    /**
     * Counterpart of show(): posts the HIDE event, decrements ActiveCallCounter and pauses both
     * web views. It does not hide the root view.
     */
    fun hidePlayback() {
        hideSoftInput()
        RxBus.instance.post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SELECTED_YOUTU_VIDE_HIDE))
        ActiveCallCounter.decrement()
        viewYoutubeSearchVideoWebView?.webViewPause()
        viewYoutubeShowHomePage?.webViewPause()
    }

    companion object {
        const val TAG = "SearchYouTubeVideoFragment"

        fun show(
            fragmentManager: FragmentManager,
            container: Int,
            source: Int,
        ) {
            // Whether a fragment exists under TAG decides between creating it and reusing it.
            val fragment = fragmentManager.findFragmentByTag(TAG)
            if (fragment == null) {
                val youtubeFragment = SearchYouTubeVideoFragment().apply {
                    this.source = source
                    // true plays the slide-down animation before hiding and false hides at once.
                    // The body is wrapped so that a requireView failure after the view is gone is
                    // logged instead of thrown.
                    visibilityListener = {
                        kotlin.runCatching {
                            if (it) {
                                val animation = AnimationUtils.loadAnimation(
                                    context, R.anim.search_media_in_room_win_center_to_bottom_anim
                                )
                                requireView().startAnimation(animation)
                            }

                            requireView().setVisible(false)
                            if (!BravoLioHelper.isYoutubeLoggedIn()) {
                                //未登录时清理UI状态
                                resetUiState()
                            }
                            BravoLioHelper.updateLoginStatus()
                            hidePlayback()
                        }.exceptionOrNull()?.let {
                            CacheErrorLogger.logError(
                                it,
                                "onDismiss() Exception = ",
                                tagName
                            )
                        }
                    }
                }
                // Setting the open transition is what makes onCreateAnimation play the enter
                // animation.
                val ft = fragmentManager
                    .beginTransaction()
                ft.add(container, youtubeFragment, TAG)
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                ft.commit()
                RxBus.instance.post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SELECTED_YOUTU_VIDE_SHOW))
                ActiveCallCounter.increment()
                // Takes a snapshot of the login state from the stored cookies each time the
                // fragment is created.
                BravoLioState.isLoggedIn = BravoLioHelper.hasLoginCookies()
            } else {
                val youtubeFragment = fragment as SearchYouTubeVideoFragment
                val animation = AnimationUtils.loadAnimation(
                    AppContext.context, R.anim.search_media_in_room_win_bottom_to_center_anim
                )
                //  Desc: 继续搜索,退出当前的滑动结果
                youtubeFragment.resetDrag()
                youtubeFragment.viewYoutubeShowHomePage.updateUi()
                youtubeFragment.updateSearchUi()
                // Restores full opacity before the view becomes visible again and slides in.
                youtubeFragment.requireView().alpha = 1f
                youtubeFragment.requireView().setVisible(true)
                youtubeFragment.requireView().startAnimation(animation)
                RxBus.instance.post(KeyboardShowOrHideEvent(KeyboardShowOrHideEvent.SELECTED_YOUTU_VIDE_SHOW))
                LogUtil.info(TAG, "showSearchVideoFragment()---  3333  ")
                // source changes after updateSearchUi but before updateBackTitle below, so the
                // back label follows the new value.
                youtubeFragment.source = source
                ActiveCallCounter.increment()

                youtubeFragment.viewYoutubeSearchVideoWebView?.webViewResume()
                youtubeFragment.viewYoutubeShowHomePage?.webViewResume()
                youtubeFragment.updateBackTitle()
                // The home view reloads and the hot view reloads its data, each only when isValid
                // holds for it.
                youtubeFragment.youtubeSearchUiController.let {
                    if (it.homeView.isValid()) {
                        it.homeView.reloadResource()
                    }
                    if (it.hotView.isValid()) {
                        it.hotView.loadDataReopen()
                    }
                }
            }
        }
    }
}
