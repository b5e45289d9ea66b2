/*
 * Shows the current user's following list in a pull-to-refresh, paged list whose rows come from a
 * MutedAccountsAdapter sharing this fragment's SettingViewModel. Setup wires the refresh, scroll
 * and back listeners, each handed this fragment, then requests the first page with cursor 0. Each
 * request sets isLoading, and both the success and failure callbacks finish the refresh animation,
 * update list visibility and clear isLoading. Mute-state change events from RxBus are delivered on
 * the main thread until the fragment is destroyed.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import com.maverick.setting.adapter.MutedAccountsAdapter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import events.UserNotificationMuteStateChanged
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingNotificationsMuteFollowingAccountsFragment : BaseSwipeBackFragment() {

    internal lateinit var turnedOffAccountAdapter: MutedAccountsAdapter
    private val viewModel: SettingViewModel by viewModels()
    /**
     * Holds the most recent page response; it starts as the protobuf default instance, so it is
     * never null before the first load.
     */
    internal var userList: LobbyProto.UserList = LobbyProto.UserList.getDefaultInstance()

    @Volatile
    internal var isLoading = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_notifications_mute_following_accounts
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        turnedOffAccountAdapter =
            MutedAccountsAdapter(
                viewModel
            )
        requireView().findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout).run {
            setRefreshHeader(MaterialHeader(context))
            setHeaderHeight(56f.dp)
            setOnRefreshListener(MuteFollowingRefreshListener(this@SettingNotificationsMuteFollowingAccountsFragment))
        }

        requireView().findViewById<RecyclerView>(R.id.viewTurnedOffAccounts).run {
            adapter = turnedOffAccountAdapter
            // With no item animator, rows added or cleared by a page load appear without
            // animation.
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(
                MuteFollowingPaginationListener(this@SettingNotificationsMuteFollowingAccountsFragment,
                    layoutManager)
            )
        }

        requireView().findViewById<View>(R.id.viewBack).run {
            setOnClickListener(MuteFollowingClickListener(false, this, 500L, false, this@SettingNotificationsMuteFollowingAccountsFragment))
        }

        // The adapter is still empty here, so the cursor is 0 and the first page replaces the
        // list.
        loadFollowingUserList(getLatestFollowTimestamp())

        // bindUntilEvent(DESTROY) disposes the subscription when the fragment is destroyed, so no
        // events reach it afterwards.
        RxBus.getInstance().toObservable(UserNotificationMuteStateChanged::class.java)
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(TurnedOffAccountsConsumer(this@SettingNotificationsMuteFollowingAccountsFragment))
    }

    /**
     * Requires the adapter to be assigned already. The cursor is the last row's followTimestamp:
     * rows ending at 420 give 420, and an empty adapter gives 0, which loadFollowingUserList
     * treats as a fresh load.
     */
    internal fun getLatestFollowTimestamp() =
        (if (turnedOffAccountAdapter.items.isEmpty()) null else turnedOffAccountAdapter.items.last())
            ?.followTimestamp
            ?: 0L

    internal fun loadFollowingUserList(lastFollowTimestamp: Long) {
        isLoading = true
        viewModel.getFollowingList(UserManager.userId, lastFollowTimestamp, {
            // A cursor of 0 means a first load or a refresh, so the old rows are dropped before
            // the new page is appended; any other cursor appends after them.
            if (lastFollowTimestamp == 0L) {
                turnedOffAccountAdapter.clear()
            }
            LogUtil.info(tagName, "onFetchedUserListSuccess ${it.personsList.size}")
            turnedOffAccountAdapter.addItems(it.personsList)
            userList = it

            // view is null if the response arrives after the view is destroyed, and the ?. chain
            // then skips the UI update.
            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)
                ?.finishRefresh()
            updateEmptyView()
            isLoading = false
        }, {
            LogUtil.debugWithThread(tagName, "onFetchedUserListFailed $it")
            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)
                ?.finishRefresh()
            updateEmptyView()
            // The failure path also clears isLoading, so a failed request does not leave the flag
            // set.
            isLoading = false
        })
    }

    private fun updateEmptyView() {
        val viewTurnedOffAccounts =
            view?.findViewById<RecyclerView>(R.id.viewTurnedOffAccounts)
        // Zero rows hide the list view, and any other count shows it.
        if (turnedOffAccountAdapter.getItemCount() == 0) {
            viewTurnedOffAccounts?.setVisible(false)
        } else {
            viewTurnedOffAccounts?.setVisible(true)
        }
    }

    /**
     * Re-applies list visibility from the adapter's current count each time the fragment starts.
     */
    override fun onStart() {
        super.onStart()
        updateEmptyView()
    }
}
