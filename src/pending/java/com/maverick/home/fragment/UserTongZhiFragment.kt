/*
 * Shows a list of user activity entries with load-more paging, and keeps it in step with two view
 * models. A change in notifications from SuggestFriendsViewModel, or a new list from
 * UserActivityViewModel, clears the adapter and refills it. After each refill the empty-state text
 * is shown only if the adapter has no items. A follow-click event either follows the user behind a
 * UserActivity or sends an app invite to a NotificationContactUser. The view models are created in
 * onCreate, and every other lateinit field is set on first view creation, so later callbacks
 * depend on both having run.
 */
package com.maverick.home.fragment

import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import adapters.HomeActivityAdapter
import clicks.DebouncedClickListener
import com.facebook.login.widget.LoginButton
import com.maverick.base.entity.NotificationContactUser
import com.maverick.base.entity.UserActivity
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressWithBgDialog
import com.maverick.common.explore.data.SuggestFriendsViewModel
import com.maverick.home.hall.vms.UserActivityViewModel
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import connect.ConnectFriendAction
import connect.ConnectFriendActionImpl
import consumers.EventConsumer
import events.BusEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.maverick.base.kotlin_ext.observe
import refresh.LoadMoreListener
import base.BaseCachedViewFragment
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.getFirstSpaceSplitStr
import com.maverick.base.kotlin_ext.setVisibleIf

class UserTongZhiFragment : BaseCachedViewFragment() {

    /**
     * Passed to ConnectFriendActionImpl, so this fragment and the connect-friend flow share one
     * instance.
     */
    lateinit var suggestFriendsViewModel: SuggestFriendsViewModel

    /**
     * Built around the login button; it also receives this fragment's activity results.
     */
    lateinit var connectFriendAction: ConnectFriendAction

    lateinit var userActivityViewModel: UserActivityViewModel

    lateinit var homeActivityAdapter: HomeActivityAdapter

    /**
     * Assigned on first view creation; the two closure classes dismiss it, so they must not run
     * before then.
     */
    lateinit var lobbyDialog: LobbyProgressWithBgDialog


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // ViewModelProvider(this) scopes both view models to this fragment, and the adapter gets
        // the same UserActivityViewModel instance.
        suggestFriendsViewModel = ViewModelProvider(this).get(SuggestFriendsViewModel::class.java)
        userActivityViewModel =
            ViewModelProvider(this).get(UserActivityViewModel::class.java)
    }

    override fun getLayoutResId(): Int {
        return R.layout.fragment_home_activity
    }

    override fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedForTheFirstTime(view, savedInstanceState)
        Logger.log("UserTongZhiFragment_${System.currentTimeMillis()}")
        lobbyDialog = LobbyProgressWithBgDialog(requireActivity())

        connectFriendAction = ConnectFriendActionImpl(
            this,
            requireView().findViewById(R.id.loginBtn),
            suggestFriendsViewModel
        )
        // Makes the login button start its flow from this fragment, so the result arrives in this
        // fragment's onActivityResult.
        requireView().findViewById<LoginButton>(R.id.loginBtn).setFragment(this)
        val recyclerView = requireView().findViewById<RecyclerView>(R.id.homeActivityRecyclerView)
        homeActivityAdapter = HomeActivityAdapter(
            this,
            userActivityViewModel,
            connectFriendAction
        )
        recyclerView.let {
            it.setHasFixedSize(true)
            it.layoutManager = LinearLayoutManager(
                recyclerView.context,
                LinearLayoutManager.VERTICAL,
                false
            )
            it.adapter = homeActivityAdapter
        }
        // Any notification change forces a full reload: the adapter is emptied first, then the
        // view model's callback Boolean turns load-more on or off.
        observe(suggestFriendsViewModel.notifications) {
            homeActivityAdapter.clear()
            userActivityViewModel.userActivityList {
                requireView().findViewById<SmartRefreshLayout>(R.id.homeActivityRefresh)
                    .setEnableLoadMore(it)
                updateEmptyState(this)
            }
        }
        // Each emission replaces the adapter contents with the whole list rather than appending,
        // and finishLoadMore ends any load-more indicator that is running.
        observe(userActivityViewModel.userActivityLiveData) {
            requireView().findViewById<SmartRefreshLayout>(R.id.homeActivityRefresh)
                .finishLoadMore()
            homeActivityAdapter.clear()
            homeActivityAdapter.addItems(it.toList())
            updateEmptyState(this)
        }
        // This LiveData may be null, in which case nothing is observed; otherwise its size is only
        // logged.
        userActivityViewModel.addUserListLiveData?.let { liveData ->
            observe(liveData) {
                val list = it
                Logger.debug("userList=====》---${list.size}")
            }
        }

        observe(userActivityViewModel.followViewClickEvent) {


            // The event payload is checked by type, and payloads of any other type are ignored.
            if (it is UserActivity) {

                // Nothing happens when userPB is null; on success the whole adapter redraws so the
                // follow state updates.
                it.userPB?.let { basicProfilePB ->
                    userActivityViewModel.followUser(
                        activity = activity,
                        userActivity = it,
                        followUid = basicProfilePB.uid,
                        recommendReasonType = basicProfilePB.recommendReasonType,
                        isDisconnect = false,
                        success = {
                            homeActivityAdapter.notifyDataSetChanged()

                        },
                        failure = {

                        })

                }
            }
            if (it is NotificationContactUser) {
                // The contact name passes through getFirstSpaceSplitStr before it is sent with the
                // phone number.
                ShareThirdModule.service.inviteContactsFriendToApp(
                    requireActivity(),
                    getFirstSpaceSplitStr(it.contactName),
                    it.phoneNumber
                )
            }

        }

        observe(userActivityViewModel.contactListLiveData) {
        }
        requireView().findViewById<View>(R.id.viewBack).apply {

            setOnClickListener(
                DebouncedClickListener(false, this, 500L, false, this@UserTongZhiFragment)
            )

        }
        requireView().findViewById<SmartRefreshLayout>(R.id.homeActivityRefresh)
            .setOnLoadMoreListener(LoadMoreListener(this))
        Log.i(getFragmentId(), "init: ")
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, and
        // observeOn delivers events on the main thread so EventConsumer can touch views.
        RxBus.getInstance().register(BusEvent::class.java)
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(EventConsumer(this))

        // lifecycleScope cancels this coroutine if the fragment is destroyed during the delay.
        lifecycleScope.launch {
            // Short wait before loading the first page of the activity list
            delay(250)
            userActivityViewModel.userActivityList {
                requireView().findViewById<SmartRefreshLayout>(R.id.homeActivityRefresh)
                    .setEnableLoadMore(it)
                updateEmptyState(this@UserTongZhiFragment)
            }


        }
        // Marks the list as read at the moment the view is first built.
        PreferenceUtils.putLong("key_user_activity_read_time", System.currentTimeMillis())
    }

    /**
     * Example: 0 items shows emptyStateTv and 3 items hide it; the fragment is passed in
     * explicitly because the callers run inside lambdas.
     */
    private fun updateEmptyState(fragment: UserTongZhiFragment) {
        val itemCount = fragment.homeActivityAdapter.itemCount
        val emptyStateTv = fragment.requireView().findViewById<View>(R.id.emptyStateTv)
        emptyStateTv.setVisibleIf(itemCount <= 0)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results so the login flow started by connectFriendAction can finish.
        connectFriendAction.onActivityResult(requestCode, resultCode, data)

    }

    companion object {
        const val DEFAULT_VALUE = 0
    }

    override fun onStop() {
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not just the first one, so the user list is refreshed each time
        // the screen returns.
        userActivityViewModel.updateUserList()

    }

    override fun onDestroy() {
        // Any Throwable from reading firstUserActivity or from saving the time is only logged, so
        // super.onDestroy always runs.
        try {
            val time = userActivityViewModel.firstUserActivity.activityTime
            PreferenceUtils.putLong(
                "key_last_look_time",
                time
            )

            Logger.debug("userActivityViewModel.userItems.isNotEmpty()====>${time}========>${PreferenceUtils.getLastLookTime()}")
        } catch (e: Throwable) {
            Logger.debug("userActivityViewModel.userItems.isNotEmpty()====>onStop()--${e.message}")

        }
        super.onDestroy()
    }
}
