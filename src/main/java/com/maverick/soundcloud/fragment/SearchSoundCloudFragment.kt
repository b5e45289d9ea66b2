/*
 * Hosts a SoundCloud browser as an overlay fragment whose layout stacks four panels (trending,
 * search, playlist detail and your-pick detail), only one of which is visible at a time. The
 * companion show() adds one instance under TAG, or re-shows the existing one, and raises
 * ActiveCallCounter each time; dismissing hides the view instead of removing the fragment.
 * showTrendingPage, showSearchPage and showPlaylistPage swap the panels and header buttons. The
 * child views get this fragment, mode and a shared view model through initView. RxBus events reach
 * consumer objects on the main thread until the fragment is destroyed.
 */
package com.maverick.soundcloud.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.ViewModelProvider
import app.clicktrack.ClickTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.FetchSoundCloudNewTokenEvent
import com.maverick.base.event.SelectPlaySoundCloudMusicEvent
import com.maverick.base.event.SoundCloudLoginStateEvent
import com.maverick.base.event.UpdateRecentlyPlayMusicEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.kotlin_ext.postOnMain
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.soundcloud.model.PlaylistEntity
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.PullDismissNoRemoveViewLayout
import com.maverick.common.room.manager.ActiveCallCounter
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.lobby.R
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import com.maverick.soundcloud.widget.SoundCloudPlaylistDetailView
import com.maverick.soundcloud.widget.SoundCloudSearchView
import com.maverick.soundcloud.widget.SoundCloudTrendingView
import com.maverick.soundcloud.widget.SoundCloudYourPickDetailView
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.KickedEvent
import app.gameroom.chat.GameRoomChatSpamManager
import io.reactivex.android.schedulers.AndroidSchedulers
import event.soundcloud.NowPlayingEvent
import java.util.Timer
import java.util.TimerTask

class SearchSoundCloudFragment : BaseFragment() {

    /**
     * Set by show() and called by closeSearch with true; hiding the fragment on close is left to
     * this listener.
     */
    var dismissListener: ((roomPage: Boolean) -> Unit)? = null
    var titleView: TextView? = null
    var backRoomView: View? = null
    var backRoomIconView: View? = null
    var backRoomTextView: TextView? = null
    var backSearchView: View? = null
    var backTrendingView: View? = null
    var searchSoundCloudView: View? = null
    var inputSearchView: View? = null
    var searchInput: EditText? = null
    /**
     * Seeded with the current track id in onViewCreated and cleared to "" by resetState.
     */
    var searchKeyword = ""
    /**
     * Chosen by show() before the view exists, and changed there again on re-show;
     * updateBackButton maps 1, 2 and any other value to three header styles.
     */
    var mode = 0
    //true means network is fine
    var loggedIn = true
    lateinit var soundCloudViewModel: SoundCloudViewModel

    /**
     * Only an entering open transition gets the bottom-to-center animation; the exit is animated
     * by hand in dismissWithAnimation because the fragment stays attached.
     */
    override fun onCreateAnimation(transit: Int, enter: Boolean, nextAnim: Int): Animation? {
        if (transit == FragmentTransaction.TRANSIT_FRAGMENT_OPEN && enter) {
            return AnimationUtils.loadAnimation(
                context,
                R.anim.search_media_in_room_win_bottom_to_center_anim
            )
        }
        return super.onCreateAnimation(transit, enter, nextAnim)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The layout is inflated with a null parent, so the container passed in is not used here.
        return View.inflate(context, R.layout.fragment_search_soundcloud, null)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        if (view?.visibility == View.VISIBLE) {
            resetState()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Seeds the flag from current connectivity; showTrendingPage reloads trending data once,
        // when this is false and the network has come back.
        loggedIn = NetworkUtil.isNetworkAvailable()
        // The ClickTracker collections are global, so each newly created view starts with them
        // empty.
        clearCaches()
        // Scoped to this fragment; the same instance goes to the trending and playlist detail
        // views in initView below.
        soundCloudViewModel = ViewModelProvider(this).get(SoundCloudViewModel::class.java)
        val rootView = this.view?.findViewById<View>(R.id.viewRoot)!!
        rootView.setOnClickListener(FrameClickListener(false, rootView, 500L, false))
        // The pull-to-dismiss layout reports to SearchDismissListener; resetDragPosition clears
        // its drag state when the fragment is re-shown.
        this.view?.findViewById<PullDismissNoRemoveViewLayout>(R.id.viewPullDismissLayout)!!
            .setListener(SearchDismissListener(this))
        val topView = view.findViewById<View>(R.id.viewSoundCloudTop)
        topView.setOnClickListener(ClickDebounceListener(false, topView, 500L, false))

        titleView = view.findViewById<TextView>(R.id.textTitle)
        titleView?.text = getString(R.string.common_soundcloud)

        //back to room
        backRoomView = view.findViewById<View>(R.id.viewBackRoom)
        backRoomTextView = view.findViewById<TextView>(R.id.textBackRoom)
        backRoomIconView = view.findViewById<View>(R.id.viewBackRoomIcon)
        backRoomView?.let {
            it.setOnClickListener(SearchFragmentEClickListener(false, it, 500L, false, this))
        }
        // Must run after the three back-room views are looked up, since it writes to them; mode
        // has already been set by show().
        updateBackButton()

        backSearchView = view.findViewById<View>(R.id.viewBackSearch)
        backSearchView?.let {
            it.setOnClickListener(SearchFragmentOClickListener(false, it, 500L, false, this))
        }

        backTrendingView = view.findViewById<View>(R.id.viewBackTrending)
        backTrendingView?.let {
            it.setOnClickListener(SearchFragmentLClickListener(false, it, 500L, false, this))
        }

        //hide search youtube
        view.findViewById<View>(R.id.viewSearchYouTube).setVisible(false)
        view.findViewById<View>(R.id.viewSearchYouTubeInput).setVisible(false)

        searchSoundCloudView = view.findViewById<View>(R.id.viewSearchSoundCloud)
        // Starting state matches showTrendingPage: collapsed search bar shown and input row
        // hidden.
        searchSoundCloudView?.setVisible(true)
        searchSoundCloudView?.let {
            it.setOnClickListener(SearchFragmentOTrueClickListener(false, it, 500L, false, this))
        }

        inputSearchView = view.findViewById<View>(R.id.viewInputSearchSoundCloud)
        inputSearchView?.setVisible(false)

        val cancelView = view.findViewById<View>(R.id.textSearchMusicCancel)
        cancelView.setOnClickListener(SearchFragmentLAltClickListener(false, cancelView, 500L, false, this))
        searchInput = view.findViewById<EditText>(R.id.etSearchMusicInput)
        searchInput?.setOnEditorActionListener(SearchSubmitListener(this))
        val cleanView = view.findViewById<View>(R.id.viewCleanSearchMusic)
        cleanView.setOnClickListener(SearchClearClickListener(false, cleanView, 500L, false, this))
        val trendingView = this.view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)!!
            .apply {
                showPlaylistDetail = SearchSoundCloudFragmentSetupViewsClosure11(this@SearchSoundCloudFragment)
                showYourPickDetail = SearchSoundCloudFragmentSetupViewsClosure12(this@SearchSoundCloudFragment)
            }
        this.view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)!!
            .onSearchShowKeyboard = SearchSoundCloudFragmentSetupViewsClosure13(this)
        this.view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)!!
            .hidePlaylistDetail = SearchSoundCloudFragmentSetupViewsClosure14(this)
        this.view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)!!
            .showPlaylistDetail = SearchSoundCloudFragmentSetupViewsClosure15(this)
        // Child views are initialized only while attached to an activity; the cast throws if the
        // host is not a BaseActivity. Each receives mode as it stands at this point.
        activity?.apply {
            trendingView
                .initView(this as BaseActivity, this@SearchSoundCloudFragment,
                    mode, soundCloudViewModel)
            this@SearchSoundCloudFragment.view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)!!
                .initView(this, this@SearchSoundCloudFragment, mode)
            this@SearchSoundCloudFragment.view?.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail)!!
                .initView(this, this@SearchSoundCloudFragment,
                    mode, soundCloudViewModel)
            this@SearchSoundCloudFragment.view?.findViewById<SoundCloudYourPickDetailView>(R.id.viewYourPickDetail)!!
                .initView(this, this@SearchSoundCloudFragment, mode)
        }
        searchKeyword = SoundCloudPlaybackManager.getCurrentTrackId()

        // Each subscription below switches to the main thread and ends at FragmentEvent.DESTROY,
        // so a re-shown instance keeps its existing subscriptions.
        RxBus.getInstance().toObservable(UpdateRecentlyPlayMusicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<UpdateRecentlyPlayMusicEvent>(FragmentEvent.DESTROY))
            .subscribe(RecentlyPlayUpdateConsumer(this))
        RxBus.getInstance().toObservable(SoundCloudLoginStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<SoundCloudLoginStateEvent>(FragmentEvent.DESTROY))
            .subscribe(LoginStateConsumer(this))
        RxBus.getInstance().toObservable(FetchSoundCloudNewTokenEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<FetchSoundCloudNewTokenEvent>(FragmentEvent.DESTROY))
            .subscribe(NewTokenConsumer(this))

        RxBus.getInstance().toObservable(SelectPlaySoundCloudMusicEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<SelectPlaySoundCloudMusicEvent>(FragmentEvent.DESTROY))
            .subscribe(NowPlayingConsumer(this))
        RxBus.getInstance().toObservable(KickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<KickedEvent>(FragmentEvent.DESTROY))
            .subscribe(ConditionalRefreshConsumer(this))

        RxBus.getInstance().toObservable(NowPlayingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent<NowPlayingEvent>(FragmentEvent.DESTROY))
            .subscribe(SoundCloudModeConsumer(this))
    }

    /**
     * Decrements ActiveCallCounter directly, unlike dismissWithAnimation, which does it through
     * resetState; it neither hides the view nor clears caches itself.
     */
    fun closeSearch() {
        hideKeyboard5()
        dismissListener?.invoke(true)
        ActiveCallCounter.decrement()
        GameRoomChatSpamManager.reset()
    }

    /**
     * Only the search, playlist and your-pick lists get the now-playing refresh; the calls do
     * nothing when the view is gone.
     */
    fun updateNowPlay() {
        view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)?.updateNowPlay()
        view?.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail)?.updateNowPlay()
        view?.findViewById<SoundCloudYourPickDetailView>(R.id.viewYourPickDetail)?.updateNowPlay()
    }

    fun clearCaches() {
        ClickTracker.fetchedTracks.clear()
        ClickTracker.roomAddedTracks.clear()
        ClickTracker.trackEntities.clear()
    }

    /**
     * Starts the center-to-bottom animation and then calls resetState in the same pass, which
     * hides the view and decrements the counter.
     */
    fun dismissWithAnimation() {
        hideKeyboard5()
        val animation = AnimationUtils.loadAnimation(
            context,
            R.anim.search_media_in_room_win_center_to_bottom_anim
        )
        requireView().startAnimation(animation)
        resetState()
    }

    /**
     * Runs from both dismissWithAnimation and onDestroyView; onDestroyView skips it when the view
     * is already hidden, so a dismiss followed by destruction decrements ActiveCallCounter once.
     */
    fun resetState() {
        searchKeyword = ""
        requireView().setVisible(false)
        ActiveCallCounter.decrement()
        GameRoomChatSpamManager.reset()
        // Empties the shared ClickTracker collections so a later show() starts from empty lists.
        clearCaches()

    }

    /**
     * Uses the search input's window token; nothing happens when searchInput was never found.
     */
    fun hideKeyboard5() {
        searchInput?.apply {
            val inputMethodManager =
                context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(windowToken, 0)
        }

    }

    /**
     * Called from show() on re-show; throws if the view no longer exists.
     */
    fun resetDragPosition() {
        view?.findViewById<PullDismissNoRemoveViewLayout>(R.id.viewPullDismissLayout)!!.resetDragPara()
    }

    /**
     * Trending state: trending panel, collapsed search bar and back-to-room button shown,
     * everything else hidden.
     */
    fun showTrendingPage() {
        GameRoomChatSpamManager.reset()
        titleView?.text = getString(R.string.common_soundcloud)
        view?.findViewById<View>(R.id.viewTrending)!!.setVisible(true)
        view?.findViewById<View>(R.id.viewSearchMusic)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewPlaylistDetail)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewYourPickDetail)!!.setVisible(false)
        searchSoundCloudView?.setVisible(true)
        inputSearchView?.setVisible(false)
        backRoomView?.setVisible(true)
        backSearchView?.setVisible(false)
        backTrendingView?.setVisible(false)
        // Clears the text and resets the search view so a later search page opens empty.
        searchInput?.setText("")
        view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)!!.reset()
        hideKeyboard5()
        // Example: opened offline, loggedIn is false; once the network returns, the next trending
        // visit sets it true and reloads trending data, and later visits skip the reload.
        if (loggedIn == false && NetworkUtil.isNetworkAvailable()) {
            loggedIn = true
            view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)?.onViewDataInit()
        }
    }

    /**
     * Search state: search panel and input row shown, back-to-trending button shown. refreshData
     * clears the current query; showKeyboard focuses the input and raises the keyboard 200 ms
     * later.
     */
    fun showSearchPage(refreshData: Boolean, showKeyboard: Boolean) {
        GameRoomChatSpamManager.reset()
        titleView?.text = getString(R.string.common_soundcloud)
        view?.findViewById<View>(R.id.viewTrending)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewSearchMusic)!!.setVisible(true)
        view?.findViewById<View>(R.id.viewPlaylistDetail)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewYourPickDetail)!!.setVisible(false)
        searchSoundCloudView?.setVisible(false)
        inputSearchView?.setVisible(true)
        backRoomView?.setVisible(false)
        backSearchView?.setVisible(false)
        backTrendingView?.setVisible(true)
        if (refreshData) {
            searchInput?.setText("")
        }
        if (showKeyboard) {
            searchInput?.isFocusable = true
            searchInput?.isFocusableInTouchMode = true
            searchInput?.requestFocus()
            // The TimerTask runs on the Timer's own thread, so showKeyboard posts to the main
            // thread; cancelling inside run stops the timer after its single task.
            val timer = Timer()
            timer.schedule(object : TimerTask() {
                override fun run() {
                    showKeyboard()
                    timer.cancel()
                }
            }, 200L)
        }
    }

    /**
     * The input may be gone by the time the posted block runs, so it is read again and skipped
     * when null.
     */
    fun showKeyboard() {
        postOnMain {
            val input = searchInput
            if (input != null) {
                val imm =
                    input.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                with(input) {
                    requestFocus()
                    imm.showSoftInput(input, 0)
                }
            }
        }
    }

    /**
     * Playlist state: index picks the back target. Example: index 0 shows back-to-trending, while
     * index 2 shows back-to-search. The detail view then loads entity.
     */
    fun showPlaylistPage(index: Int, entity: PlaylistEntity) {
        GameRoomChatSpamManager.reset()
        titleView?.text = getString(R.string.common_playlist)
        view?.findViewById<View>(R.id.viewTrending)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewSearchMusic)!!.setVisible(false)
        view?.findViewById<View>(R.id.viewPlaylistDetail)!!.setVisible(true)
        view?.findViewById<View>(R.id.viewYourPickDetail)!!.setVisible(false)
        searchSoundCloudView?.setVisible(false)
        inputSearchView?.setVisible(false)
        backRoomView?.setVisible(false)
        if (index == 0) {
            backSearchView?.setVisible(false)
            backTrendingView?.setVisible(true)
        } else {
            backSearchView?.setVisible(true)
            backTrendingView?.setVisible(false)
        }

        view?.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail)!!.updateViewData(index, entity)
        hideKeyboard5()
    }

    /**
     * Example: mode 1 shows the "back to up next" text with the icon rotated 90 degrees, mode 2
     * shows "back" at 90, and mode 0 shows "room" at 0.
     */
    fun updateBackButton() {
        backRoomTextView?.apply {
            when (mode) {
                1 -> {
                    text = getString(R.string.common_room_back_to_up_next)
                    backRoomIconView?.rotation = 90f
                }
                2 -> {
                    text = getString(R.string.common_back)
                    backRoomIconView?.rotation = 90f
                }
                else -> {
                    text = getString(R.string.common_room)
                    backRoomIconView?.rotation = 0f
                }
            }
        }
    }

    companion object {
        @JvmField
        val TAG = "SearchSoundCloudFragment"

        /**
         * Whatever fragment is found under TAG is cast to this class. First call: create it, store
         * mode and the dismiss listener, and add it with an open transition, which triggers
         * onCreateAnimation. Later calls reuse the hidden instance instead. Both paths increment
         * ActiveCallCounter once per call.
         */
        fun show(fm: FragmentManager, containerViewId: Int, mode: Int) {
            var sf = fm.findFragmentByTag(TAG)
            if (sf == null) {
                sf = SearchSoundCloudFragment()
                sf.mode = mode
                sf.dismissListener = SearchSoundCloudFragmentCompanionShowFragmentClosure1x1(sf)
                fm.beginTransaction()
                    .add(containerViewId, sf, TAG)
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).commit()
                ActiveCallCounter.increment()
            } else {
                val animation = AnimationUtils.loadAnimation(
                    AppContext.getContext(),
                    R.anim.search_media_in_room_win_bottom_to_center_anim
                )

                (sf as SearchSoundCloudFragment).apply {
                    // Re-show path: reset the drag, restore full alpha and visibility, and replay
                    // the entry animation by hand, since no new transaction runs.
                    resetDragPosition()
                    requireView().alpha = 1F
                    requireView().setVisible(true)
                    requireView().startAnimation(animation)

                    // The new mode is stored and caches are cleared. Trending then reloads, the
                    // other lists rebuild their adapters, and updateBackButton reflects the new
                    // mode.
                    this.mode = mode
                    clearCaches()
                    view?.findViewById<SoundCloudTrendingView>(R.id.viewTrending)?.onViewDataInit()
                    view?.findViewById<SoundCloudSearchView>(R.id.viewSearchMusic)?.updateAdapterData()
                    view?.findViewById<SoundCloudPlaylistDetailView>(R.id.viewPlaylistDetail)?.updateAdapterData()
                    view?.findViewById<SoundCloudYourPickDetailView>(R.id.viewYourPickDetail)?.updateAdapterData()

                    updateBackButton()
                    ActiveCallCounter.increment()
                    LogUtil.info("showSearchMusicFragment", "showSearchMusicFragment()---  3333  ")
                }

            }
        }
    }
}
