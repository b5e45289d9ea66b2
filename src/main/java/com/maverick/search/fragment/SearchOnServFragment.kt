/*
 * Runs a user search on a server as the user types. The text watcher, editor action and Done
 * button all lead to searchUserAction, which sends a query to SearchUserInServViewModel. LiveData
 * observers then refill SearchUserAdapter or show the no-result panel. lastSearchInput is shared
 * state that stops the same query from being sent twice. Focus goes to the input, and a task is
 * scheduled 250 ms later. The keyboard is hidden on item clicks and when the view is destroyed.
 * Two RxBus subscriptions, SearchOnExploreEvent (debounced) and FollowState, stay active until the
 * fragment's DESTROY event.
 */
package com.maverick.search.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.database.entity.User
import com.maverick.base.entity.search.SearchItemData
import com.maverick.base.event.FollowState
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.ChatMessageState
import com.maverick.base.util.LogUtil
import com.maverick.base.util.StringUtils
import com.maverick.chat.mutablechattool.SystemServiceHelper
import com.maverick.lobby.R
import com.maverick.search.viewmodel.SearchUserInServViewModel
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_search_on_serv.*
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.Timer
import java.util.concurrent.TimeUnit
import search.SearchOnExploreEvent
import search.SearchUserAdapter

open class SearchOnServFragment : BaseSwipeBackFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
        const val TAG = "SearchOnServFragment"

        /**
         * Reads through getInputText, so it returns an empty string once the input view is gone.
         */
        fun getSearchInput(fragment: SearchOnServFragment): String = fragment.getInputText()
    }

    /**
     * Set when the view is rebuilt from saved state; the text watcher then swallows the first
     * (restored) text change instead of searching.
     */
    var reCreated = false

    /**
     * Stays null until onFirstViewCreated2 obtains it from a ViewModelProvider scoped to this
     * fragment.
     */
    var viewModel: SearchUserInServViewModel? = null

    /**
     * Wraps viewRoot, and layoutListener is registered on its visibilityObserver. onDestroy
     * removes that listener before releasing the helper.
     */
    var rootHelper: ChatMessageState? = null

    /**
     * Kept so onDestroyView can cancel the one-shot 250 ms task if it has not fired yet.
     */
    private var keyboardTimer: Timer? = null

    /**
     * Created only when an activity is attached, so every use stays null-safe.
     */
    var adapter: SearchUserAdapter? = null

    override fun getLayoutId(): Int = R.layout.fragment_search_on_serv

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        LogUtil.info(TAG, "onFirstViewCreated()--- ")
        reCreated = savedInstanceState != null

        viewModel = ViewModelProvider(this).get(SearchUserInServViewModel::class.java)

        if (viewModel != null) {
            // The empty MutableLiveData fallback never emits. Each emitted list replaces the
            // adapter contents, and the result panel shows only for a non-empty list.
            observe(viewModel?.searchResults ?: MutableLiveData()) {
                adapter?.clear()
                adapter?.addItems(it)
                viewSearchResult?.setVisible(it.isNotEmpty())
            }

            // An error shows the no-result panel only when the view model has no displayed items,
            // so earlier results stay on screen.
            observe(viewModel?.searchError ?: MutableLiveData()) {
                viewWaiting?.setVisible(false)
                searchTipsView?.setVisible(false)
                if (viewModel!!.displayItems.isEmpty()) {
                    searchNoResultView?.setVisible(true)
                } else {
                    searchNoResultView?.setVisible(false)
                }
            }
        }

        tvDone.setForeground(context!!.getDrawable(R.drawable.white_ripple))
        viewClickSearchXIcon
                .setForeground(context!!.getDrawable(R.drawable.white_ripple))
        activity?.let { fragmentActivity ->
            rvSearchUsersResult.apply {
                isNestedScrollingEnabled = false
                this@SearchOnServFragment.adapter = SearchUserAdapter(fragmentActivity, clickItemListener)
                layoutManager = LinearLayoutManager(fragmentActivity, LinearLayoutManager.VERTICAL, false)
                adapter = this@SearchOnServFragment.adapter
            }
        }

        etInput.addTextChangedListener(SearchOnServTextWatcher(this))
        etInput.setOnEditorActionListener(SearchOnServEditorActionListener(this))

        rootHelper = ChatMessageState(viewRoot)
        // rootHelper must exist before the listener is added, since onDestroy relies on this same
        // field to remove it.
        rootHelper!!.visibilityObserver.addListener(layoutListener)
        etInput.setFocusable(true)
        etInput.setFocusableInTouchMode(true)
        etInput.requestFocus()
        // A java.util.Timer runs its task on its own background thread, not the main thread.
        keyboardTimer = Timer().apply { schedule(SearchOnServKeyboardTimerTask(this@SearchOnServFragment), 250) }
        viewRoot.setOnClickListener(ViewThrottleClickListener(false, viewRoot, 500L, false))

        tvDone.setOnClickListener(SearchOnServThrottleClickListener(false, tvDone, 500L, false, this))
        viewClickSearchXIcon.setOnClickListener(
                SearchOnServClearInputClickListener(false, viewClickSearchXIcon, 500L, false, this))

        // Bursts of events less than 400 ms apart collapse into the last one. debounce emits on
        // another scheduler, so the result is moved back to the main thread before it touches
        // views.
        RxBus.getInstance().toObservable(SearchOnExploreEvent::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .debounce(400, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SearchOnServRefreshConsumer(this))

        // With no observeOn, the consumer runs on whatever thread posts the FollowState.
        RxBus.getInstance().toObservable(FollowState::class.java)
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(SearchOnServFollowStateConsumer(this))
    }

    fun hideKeyboard3() {
        if (etInput != null) {
            // Hiding uses the input's window token with no flags.
            val imm = SystemServiceHelper.getSystemServiceOrThrow(etInput, Context.INPUT_METHOD_SERVICE,
                    "null cannot be cast to non-null type android.view.inputmethod.InputMethodManager") as InputMethodManager
            imm.hideSoftInputFromWindow(etInput.windowToken, 0)
        }
    }

    internal fun getInputText(): String = etInput?.text?.toString() ?: ""

    /**
     * Holds the last non-empty query. It resets to "" on empty input, so typing the same text
     * again starts a new search.
     */
    var lastSearchInput = ""


    fun searchUserAction() {
        if (etInput == null) {
            return
        }
        val searchInput = etInput.text.toString()
        StringUtils.setSearchInput(searchInput)

        // Empty input returns the screen to its tips state. It scrolls the list back to the first
        // item if it has any, and clears the search in the view model.
        if (TextUtils.isEmpty(searchInput)) {
            searchTipsView?.setVisible(true)
            viewWaiting?.setVisible(false)
            searchNoResultView?.setVisible(false)
            viewSearchResult?.setVisible(false)
            lastSearchInput = ""
            if ((adapter?.itemCount ?: 0) > 0)
                rvSearchUsersResult?.layoutManager?.scrollToPosition(DEFAULT_INDEX)

            viewModel?.clearSearch()
            return
        } else {
            searchNoResultView?.setVisible(false)
        }

        // For example, if "ab" is followed by "ab" again, the second call only hides the no-result
        // panel and returns.
        if (lastSearchInput == searchInput) {
            return
        } else {
            searchTipsView?.setVisible(false)
            lastSearchInput = searchInput
            try {
                LogUtil.info(TAG, "searchUserAction()---   searchInput = $searchInput")
                // Input of only spaces, such as "   ", is still stored in lastSearchInput, but no
                // request is sent and the waiting view stays hidden.
                if (searchInput.isNotEmpty() && searchInput.trim().isNotEmpty()) {
                    viewWaiting?.setVisible(true)
                    searchNoResultView?.setVisible(false)
                    viewModel?.searchAllUser(searchInput, SearchOnServFragmentSearchUserActionClosure1x1(this, searchInput))
                }
            } catch (e: Throwable) {
                CacheErrorLogger.logError(e, "searchUserAction()---   exception = ", TAG)
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        rootHelper?.let {
            it.visibilityObserver.removeListener(layoutListener)
        }
        rootHelper?.release()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView while etInput is still reachable. Cancelling the timer
        // here stops its task from running against a dead view.
        hideKeyboard3()
        keyboardTimer?.cancel()
        keyboardTimer = null
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds every row each time the fragment resumes.
        adapter?.notifyDataSetChanged()
    }

    var clickItemListener: SearchUserAdapter.SearchClickListener = object : SearchUserAdapter.SearchClickListener {

        override fun onItemClick(item: SearchItemData) {
            // Because it runs in lifecycleScope, the delayed hide is cancelled if the fragment is
            // destroyed during the 50 ms wait.
            lifecycleScope.launch {
                delay(50)
                hideKeyboard3()
            }
        }

        override fun onItemLongClick(item: SearchItemData) {
            hideKeyboard3()
        }

        override fun onUserClick(user: User, position: Int) {
            // Both callbacks passed to followUser are empty, so nothing here reacts to the
            // outcome.
            viewModel?.followUser(context, user, false, true, {
            }, {})
        }

    }
    /**
     * Both events call updatePanelLayout with DEFAULT_INDEX, and only onDataChanged also rebinds
     * the list.
     */
    val layoutListener = object : ChatMessageState.KeyboardVisibilityListener {

        override fun onDataChanged() {
            updatePanelLayout(DEFAULT_INDEX)
            adapter?.notifyDataSetChanged()
        }

        override fun onPositionChanged(messagePosition: Int) {
            updatePanelLayout(DEFAULT_INDEX)
        }
    }

    // No-op hook called when the keyboard layout changes.
    private fun updatePanelLayout(messagePosition: Int) {

    }
}
