/*
 * Shows the user's muted accounts in a pull-to-refresh, paged list, optionally seeded from a
 * UserList passed under the "arg_user_list" argument. Seeded rows appear at once, and the first
 * request resumes after the last seeded row's followTimestamp, or starts at 0 when nothing is
 * seeded. Each request sets isLoading, and both callbacks finish the refresh animation, toggle the
 * list and empty-state views and clear isLoading. The refresh, scroll and back listeners each
 * receive this fragment, and mute-state events from RxBus arrive on the main thread until the
 * fragment is destroyed.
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
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import com.maverick.setting.adapter.MutedAccountsAdapter
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.trello.rxlifecycle3.android.FragmentEvent
import events.UserNotificationMuteStateChanged
import io.reactivex.android.schedulers.AndroidSchedulers

class SettingNotificationsMutedAccountsFragment : BaseSwipeBackFragment() {

    private lateinit var turnedOffAccountAdapter: MutedAccountsAdapter
    private val viewModel: SettingViewModel by viewModels()
    internal var userList: LobbyProto.UserList=LobbyProto.UserList.getDefaultInstance()

    @Volatile
    internal var isLoading = false

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_notifications_muted_accounts
    }

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        // A missing argument or one of any other type leaves userList as the default instance, so
        // no rows are seeded.
        val mutedAccounts = arguments?.get("arg_user_list")
        if (mutedAccounts != null && mutedAccounts is LobbyProto.UserList) {
            userList = mutedAccounts
        }
        requireView().findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout).run {
            setRefreshHeader(MaterialHeader(context))
            setHeaderHeight(56f.dp)
            setOnRefreshListener(MutedAccountsRefreshListener(this@SettingNotificationsMutedAccountsFragment))
        }

        // Must be assigned before getAdapter() is used on the following lines, because reading the
        // lateinit field earlier would throw.
        turnedOffAccountAdapter =MutedAccountsAdapter(viewModel)
        requireView().findViewById<RecyclerView>(R.id.viewTurnedOffAccounts).run {
            adapter = this@SettingNotificationsMutedAccountsFragment.getAdapter()
            itemAnimator = null
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
            addOnScrollListener(
                MutedAccountsPaginationListener(this@SettingNotificationsMutedAccountsFragment,
                    layoutManager)
            )
        }
        requireView().findViewById<View>(R.id.viewBack).run {
            setOnClickListener(MutedAccountsBackClickListener(false, this, 500L, false, this@SettingNotificationsMutedAccountsFragment))
        }
        // Unlike the back and scroll listeners, the add button's listener is not given this
        // fragment.
        requireView().findViewById<View>(R.id.imageAdd).run {
            setOnClickListener(LaunchMuteFollowingClickListener(false, this, 500L, false))
        }

        // Seeded rows set the cursor for the first request. If the last seeded followTimestamp is
        // 300, the request starts at 300 and appends to the seeded rows. With no seed it starts at
        // 0 and clears the list.
        getAdapter().addItems(userList.personsList)

        loadMutedUserList(getLatestFollowTimestamp())

        RxBus.getInstance().toObservable(UserNotificationMuteStateChanged::class.java)
            .compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MutedAccountsConsumer(this@SettingNotificationsMutedAccountsFragment))
    }

    internal fun getAdapter()=turnedOffAccountAdapter

    // Cursor the next page resumes from
    internal val advanceOffset: Long get() = getLatestFollowTimestamp()
    /**
     * An empty adapter yields 0; otherwise the result is the last row's followTimestamp.
     */
    private fun getLatestFollowTimestamp() =
        (if (getAdapter().items.isEmpty()) null else getAdapter().items.last())
            ?.followTimestamp
            ?: 0L

    internal fun loadMutedUserList(lastFollowTimestamp: Long) {
        isLoading = true
       // 32 is passed as the first argument and the cursor as the second; both callbacks clear
       // isLoading.
       viewModel.getMutedUserList(32, lastFollowTimestamp, {
            if (lastFollowTimestamp == 0L) {
                getAdapter().clear()
            }
            LogUtil.info(tagName, "onFetchedUserListSuccess ${it.personsList.size}")
           // New rows are inserted at the current end position, which is the existing item count,
           // through addItemsWithDedup, and the response then replaces userList.
           getAdapter().addItemsWithDedup(getAdapter().items.size, it.personsList)
            userList = it

            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)
                ?.finishRefresh()
            updateEmptyView()
            isLoading = false
        }, {
            LogUtil.debugWithThread(tagName, "onFetchedUserListFailed $it")
            view?.findViewById<SmartRefreshLayout>(R.id.viewRefreshLayout)
                ?.finishRefresh()
            updateEmptyView()
            isLoading = false
        })

    }

    private fun updateEmptyView() {
        // Returns before requireView(), which would throw once the view is gone, as when a
        // response arrives after the view is destroyed.
        if (view == null) return

        if (getAdapter().getItemCount() == 0) {
            requireView().findViewById<View>(R.id.viewTurnedOffAccounts).setVisible(false)
            requireView().findViewById<View>(R.id.textTurnOffNotification).setVisible(true)
            requireView().findViewById<View>(R.id.textEmptyTip).setVisible(true)
        } else {
            // The non-empty branch never hides textTurnOffNotification, so once the empty branch
            // has shown it, it stays visible.
            requireView().findViewById<View>(R.id.viewTurnedOffAccounts).setVisible(true)
            requireView().findViewById<View>(R.id.textEmptyTip).setVisible(false)
        }
    }

    /**
     * Re-applies the list and empty-state views from the adapter's count each time the fragment
     * starts.
     */
    override fun onStart() {
        super.onStart()
        updateEmptyView()
    }
}
