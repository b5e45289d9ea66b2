/*
 * Shows a vertical list of explore items taken from an activity-scoped view model, with header
 * views for the profile, group creation, search and adding friends. onViewCreated fills the shared
 * click delegate with the dialog, view model, list and Facebook login action, then attaches the
 * list, the listeners and the event bindings. onResume schedules message 1 on the handler, and
 * each refresh event reloads the adapter and schedules message 3. onDestroyView cancels every
 * pending handler message and clears the shared impression and roll-call state.
 * connectFriendAction is set only in onViewCreated, so onActivityResult and onDestroyView rely on
 * that having run first.
 */
package com.maverick.explore.fragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.widget.LoginButton
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.UserManager
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.common.explore.data.FacebookLoginActions
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel
import com.maverick.common.main.viewmodel.MainViewModel
import com.maverick.common.rollcall.RollCallManager
import com.maverick.common.widget.BetterRecyclerView
import com.maverick.common.widget.MovingHeadView
import com.maverick.explore.delegate.ExploreClickDelegate
import com.maverick.explore.extention.bindEvents
import com.maverick.explore.extention.setAddFriendUnread
import com.maverick.explore.handler.ExploreHandler
import com.maverick.explore.viewmodels.ExploreViewModel
import app.explore.adapter.ExploreAdapter
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import event.ExploreRefreshEvent
import app.impression.ImpressionCache

class ExploreFragment : BaseFragment() {
    lateinit var loadingDialog: LobbyProgressDialog
    lateinit var connectFriendAction: SuggestFriendsActions

    companion object

    /**
     * Built on first use and keeps a reference to this fragment; onDestroyView clears its queue so
     * no queued message runs after the view is gone.
     */
    val uiHandler by lazy {
        ExploreHandler(this)
    }

    val mainViewModel by activityViewModels<MainViewModel>()
    val exploreViewModel by activityViewModels<ExploreViewModel>()
    val clickDelegate = ExploreClickDelegate()
    val adapter = ExploreAdapter(clickDelegate)
    val suggestFriendsViewModel by viewModels<SuggestFriendsViewModel>()
    /**
     * Created with the fragment and reused each time the view is recreated, together with the
     * adapter field above.
     */
    val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)

    fun onExploreRefresh(event: ExploreRefreshEvent) {
        // Any exception in the reload is swallowed, so a failure partway can leave the adapter
        // cleared or the progress bar still showing.
        runCatching {
            LogUtil.debugWithTag(getTagName(),"-->onExploreRefresh() param = ${event.param}")
            val list = exploreViewModel.getExploreItems()
            adapter.clear()
            adapter.addItems(list)
            // Dropping the pending message first keeps at most one queued message 3, so it fires
            // 3000 ms after the latest refresh rather than once per event.
            uiHandler.removeMessages(3)
            uiHandler.sendEmptyMessageDelayed(3, 3000L)
            // The safe call skips hiding the bar when an event arrives while no view exists.
            view?.findViewById<ProgressBar>(R.id.viewDataLoadingProgressBar)?.setVisible(false)
        }
    }

    fun refreshMyHead() {
        // Throws if called when the fragment has no view; onViewCreated calls it after the view
        // exists.
        view!!.findViewById<MovingHeadView>(R.id.imageMyHead).setImage(
            UserManager.getCurrentUser().smallUserProfilePhoto,
            R.drawable.base_avatar_placeholder_white,
            R.drawable.base_avatar_placeholder_white
        )
        // The red dot shows if either condition holds, e.g. a default photo shows it even when
        // UserManager reports no pending profile prompt.
        view!!.findViewById<View>(R.id.viewRedPointForHead)
            .setVisible(UserManager.getCurrentUser().isDefaultPfp || UserManager.shouldShowProfileRedPoint())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Throws if a result arrives before onViewCreated has assigned the action.
        val action = connectFriendAction
        action.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_explore, container, false)
    }

    override fun onDestroyView() {
        // Detaches the reused layout manager, because a LayoutManager can be attached to only one
        // RecyclerView and the next view's list needs it.
        view?.findViewById<BetterRecyclerView>(R.id.recyclerViewExplore)?.layoutManager = null
        super.onDestroyView()
        uiHandler.removeCallbacksAndMessages(null)
        // Reset the shared impression and roll-call state
        ImpressionCache.controllers.clear()
        RollCallManager.currentRollCallId = ""
        RollCallManager.rollCallMap.clear()
        val action = connectFriendAction
        action.unregisterFacebookCallback()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.info(getTagName(), "ExploreFragment loadData ")
        // Replacing any pending message 1 means quick resumes schedule one load: immediately when
        // autoRefresh is set, otherwise after 300 ms.
        uiHandler.removeMessages(1)
        uiHandler.sendEmptyMessageDelayed(
            1,
            if (exploreViewModel.autoRefresh) 0L else 300L
        )
        LogUtil.info(getTagName(), "  ExploreFragment onResume:   state = ${lifecycle.currentState}")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingDialog = LobbyProgressDialog(context)
        // Must run before the delegate is filled below, since the delegate receives this same
        // action.
        connectFriendAction = FacebookLoginActions(this, view.findViewById<LoginButton>(R.id.buttonExploreFBLogin), suggestFriendsViewModel)
        clickDelegate.fragment = this
        clickDelegate.loadingDialog = loadingDialog
        clickDelegate.exploreViewModel = exploreViewModel
        clickDelegate.recyclerViewExplore = view.findViewById(R.id.recyclerViewExplore)
        clickDelegate.connectFriendAction = connectFriendAction
        refreshMyHead()
        // The unread state is applied only when the current tab already has a value; a null tab
        // skips it.
        mainViewModel.currentTab.value?.let { setAddFriendUnread(it) }
        val refreshLayout = view.findViewById<SmartRefreshLayout>(R.id.viewExploreRefreshLayout)
        // Both pull gestures are turned off, so the list changes only through refresh events and
        // handler messages.
        refreshLayout.setEnableRefresh(false)
        refreshLayout.setEnableLoadMore(false)
        view.findViewById<BetterRecyclerView>(R.id.recyclerViewExplore).apply {
            setHasFixedSize(true)
            layoutManager = this@ExploreFragment.layoutManager
            adapter = this@ExploreFragment.adapter
        }
        val profileIcon = view.findViewById<View>(R.id.viewProfileIcon)
        profileIcon.setOnClickListener(ProfileClickListener(false, profileIcon, 1200L, false, this))
        view.findViewById<BetterRecyclerView>(R.id.recyclerViewExplore)
            .addOnScrollListener(ExploreScrollListener(this))
        val createGroup = view.findViewById<View>(R.id.createGroup)
        createGroup.setOnClickListener(GroupClickListener(false, createGroup, 500L, false))
        val search = view.findViewById<View>(R.id.viewSearch)
        search.setOnClickListener(SearchClickListener(false, search, 500L, false, this))

        val addFriend = view.findViewById<View>(R.id.viewExploreAddFriend)
        addFriend.setOnClickListener(AddFriendsClickListener(false, addFriend, 500L, false))
        // Runs last, after the delegate, adapter and listeners are in place.
        bindEvents()
    }
}
