/*
 * Shows the user's activity feed in a RecyclerView, backed by three view models.
 * onFirstViewCreated2 builds the progress dialog, Facebook login action and adapter, picks the
 * header notification from the arguments or from the announcement call, then starts the first list
 * load after a short delay. LiveData observers push the list, item count and loaded state into the
 * adapter and views, while RxBus subscriptions redraw the list or hand newbie room events on until
 * DESTROY. The lateinit fields are set only in onFirstViewCreated2, so onLoadMore,
 * onActivityResult and onDestroy need it to have run first.
 */
package com.maverick.home.fragment

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.facebook.login.widget.LoginButton
import com.maverick.base.AppEnvConfig
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.entity.home.HomeNotificationData
import com.maverick.base.event.UserActivityNewMsgEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.LobbyProgressWithBgDialog
import com.maverick.call.widget.DragLogger
import com.maverick.common.explore.data.FacebookLoginActions
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.common.explore.viewmodel.SuggestFriendsViewModel
import com.maverick.common.utils.helper.OnLoadMoreListener
import com.maverick.home.adapter.HomeActivityListAdapter
import com.maverick.home.viewmodel.NewsViewModel
import com.maverick.home.viewmodel.UserActivityViewListModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import app.event.NewbieRoomEvent
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.chat.ErrorLogger

class UserActivityListFragment : BaseSwipeBackFragment(), OnLoadMoreListener {

    companion object {}

    private val newsViewModel: NewsViewModel by viewModels()
    val userActivityViewModel: UserActivityViewListModel by viewModels()
    private val suggestFriendsViewModel: SuggestFriendsViewModel by viewModels()
    /**
     * Public so the newbie room callbacks can dismiss it once a join succeeds or fails.
     */
    lateinit var lobbyDialog: LobbyProgressWithBgDialog
    lateinit var homeActivityAdapter: HomeActivityListAdapter
    lateinit var connectFriendAction: SuggestFriendsActions
    /**
     * Read once, on first access, from the "ARG_NOTIFY_DATA" argument; it is null when there are
     * no arguments or the key is missing.
     */
    val notifyData by lazy { arguments?.getParcelable<HomeNotificationData>("ARG_NOTIFY_DATA") }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_activity_list
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        AppEnvConfig.EventTrackerImpl.track("UserTongZhiFragment_" + System.currentTimeMillis())

        lobbyDialog = LobbyProgressWithBgDialog(requireActivity())
        // The same action later gets every activity result in onActivityResult and has its
        // Facebook callback unregistered in onDestroy.
        connectFriendAction = FacebookLoginActions(this, requireView().findViewById(R.id.loginBtn), suggestFriendsViewModel)
        requireView().findViewById<LoginButton>(R.id.loginBtn).setFragment(this)
        homeActivityAdapter = HomeActivityListAdapter(this)
        requireView().findViewById<RecyclerView>(R.id.homeActivityRecyclerView).apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
            adapter = homeActivityAdapter
        }

        homeActivityAdapter.setEmptyView(R.layout.item_activity_list_empty)
        // A null user is ignored; otherwise the follow request sends the uid, the reason type and
        // the recommend reason, with an empty string when that is null. Its success callback
        // redraws the whole list and its failure callback does nothing.
        homeActivityAdapter.onUserClickListener = { userItem: LobbyProto.UserPB?, _: Int ->
            userItem?.let {
                userActivityViewModel.followUser(activity, userItem.uid, userItem.recommendReasonType, false, userItem.amplitude.fiUserRecommendReason ?: "",
                    true, {
                        homeActivityAdapter.notifyDataSetChanged()
                    }, {})
            }
            LogUtil.debug("onFollowViewClick")
        }
        homeActivityAdapter.setOnItemChildClickListener(ActivityItemClickListener(homeActivityAdapter, this))


        // The argument data is used only when it has a non-empty title; otherwise the announcement
        // is fetched and its fields are wrapped into a new HomeNotificationData.
        if (notifyData != null && !notifyData?.title.isNullOrEmpty()) {
            //get current notification title, 顶部title
            userActivityViewModel.homeNotificationData = notifyData
        } else {
            observe(newsViewModel.getAnnouncement(false)) { response ->
                userActivityViewModel.homeNotificationData = HomeNotificationData(response.title, response.body, response.identifier, response.message)
            }
        }

        // The first load waits 250 ms in lifecycleScope, so it never starts if the lifecycle ends
        // within that delay.
        lifecycleScope.launch {
            delay(250)
            userActivityViewModel.initUserActivity()
        }

        // Only new unread activities redraw the list. Other events, including the (-1, 0) sent
        // from onDestroy, are ignored here.
        RxBus.instance.toObservable(UserActivityNewMsgEvent::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY)).subscribe {
            if (it.normalActivityUnReadNum > 0) {
                homeActivityAdapter.notifyDataSetChanged()
            }
        }.bindToLifecycle(this)

        // Newbie room events go to JoinNewbieRoomConsumer, and the subscription ends at DESTROY.
        RxBus.instance.toObservable(NewbieRoomEvent::class.java).compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(JoinNewbieRoomConsumer(this))
            .bindToLifecycle(this)

        // Any emission from the suggest-friends notifications refetches the user list, whatever
        // its value.
        observeData(suggestFriendsViewModel.notificationLiveData) {
            userActivityViewModel.fetchUserList()
        }

        // Each new list also ends the refresh layout's load-more animation. The list is copied
        // with toList, so the adapter never holds the view model's own collection.
        observeData(userActivityViewModel.listLiveData) { userList ->
            requireView().findViewById<SmartRefreshLayout>(R.id.homeActivityRefresh).finishLoadMore()
            homeActivityAdapter.setList(userList.toList())
        }

        // The loading view is hidden on any emission, whatever the value.
        observeData(userActivityViewModel.dataLoadedLiveData) { _ ->
            requireView().findViewById<View>(R.id.viewUserActivityListLoading).setVisible(false)
        }

        // This count is what onLoadMore logs before it decides whether to page.
        observeData(userActivityViewModel.countLiveData) { count ->
            homeActivityAdapter.scrollStateHelper.itemCount = count
        }

        val viewBack = requireView().findViewById<View>(R.id.viewBack)
        viewBack.setOnClickListener(UserActivityBackClickListener(false, viewBack, 500L, false, this))
    }

    /**
     * The back icon closes the activity list.
     */
    fun onIconClick() {
        navigateUp()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the list is rebuilt each time the user comes back to this
        // screen.
        userActivityViewModel.rebuildList()
    }

    override fun onLoadMore() {
        homeActivityAdapter.run {
            LogUtil.debug("滑动加载=====》onPreload itemCount=${scrollStateHelper.itemCount}")
            // Paging is gated by scrollStateHelper.enabled. The loadMore callback writes its
            // boolean back to that flag, so a false result stops further requests until something
            // sets it to true again.
            if (scrollStateHelper.enabled) {
                userActivityViewModel.loadMore { c -> scrollStateHelper.enabled = c }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded so the Facebook login flow started from loginBtn receives its result.
        connectFriendAction.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDestroy() {
        // The Facebook callback is removed first, before the event is posted and the read position
        // is stored.
        connectFriendAction.unregisterFacebookCallback()
        RxBus.instance.subject.onNext(UserActivityNewMsgEvent(-1, 0))
        try {
            val activityTime = userActivityViewModel.getFirstItem().activityTime
            val seqId = userActivityViewModel.getFirstItem().seqId
            // Both keys carry the AppPrefs.uid2 suffix, so the last-seen time and seqId of the
            // newest item are kept separately for each user.
            AppPrefs.putLong("key_normal_last_look_time_" + AppPrefs.uid2, activityTime)
            AppPrefs.putString("key_normal_last_look_id_" + AppPrefs.uid2, seqId)
            LogUtil.debug("userActivityViewModel.userItems.isNotEmpty()====>${activityTime}========>${AppPrefs.normalLastLookTime}---content=${userActivityViewModel.getFirstItem().content}")
        } catch (e: Throwable) {
            // Any Throwable from reading the first item or writing prefs is only logged, so
            // super.onDestroy still runs.
            ErrorLogger.logError(e, "userActivityViewModel.userItems.isNotEmpty()====>onStop()--")
        }
        super.onDestroy()
    }

}
