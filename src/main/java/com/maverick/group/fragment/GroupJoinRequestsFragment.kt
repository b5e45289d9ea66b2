/*
 * Shows a paged list of pending join requests for the group named by the "arg_group_id" argument
 * and lets the user handle each one. Every onStart calls refreshData, which fetches the first 30
 * requests and replaces the adapter contents. Scrolling then fetches further pages keyed by the
 * last item's timestamp and appends them with deduplication. Both paths write the server total
 * into totalCount, which onUpdateTitle observes. The view model's view state gates paging and ends
 * the pull-to-refresh spinner.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getStringSafe
import com.maverick.base.kotlin_ext.increaseAndNotify
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.navigateBack
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.observeRequest
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.listener.PaginationListener
import com.maverick.common.group.data.GroupAddApply
import com.maverick.common.group.data.GroupAddApplyListResult
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.group.adapter.GroupJoinRequestAdapter
import com.maverick.group.listener.GroupChangeListener
import com.maverick.lobby.R
import com.scwang.smart.refresh.header.MaterialHeader
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class GroupJoinRequestsFragment : BaseSwipeBackFragment() {
    companion object {
        const val INITIAL_PAGE = 0
    }

    private val viewModel by viewModels<GroupViewModel>()

    /**
     * Starts at 0, drops by one after each successfully handled request, and is overwritten with
     * the server total after every fetch.
     */
    private val totalCount = MutableLiveData(0)
    /**
     * Used inside the adapter's listener callbacks but assigned only after the adapter is built,
     * so it must be set before any callback can run.
     */
    private lateinit var loadingDialog: LobbyProgressDialog

    private lateinit var joinRequestLayoutManager: LinearLayoutManager
    private lateinit var joinRequestAdapter: GroupJoinRequestAdapter

    override fun getLayoutId(): Int = R.layout.fragment_group_join_requests

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        joinRequestAdapter = GroupJoinRequestAdapter(
            viewModel,
            object : GroupChangeListener {
                override fun onGroupUpdated(applyData: GroupAddApply) {
                    loadingDialog.show()
                    // Sends code 2 for this group and applicant. On success the row is removed
                    // locally and the count decremented instead of refetching; on failure only the
                    // dialog closes, so the row stays.
                    viewModel.processGroupApplyAdd(applyData.groupId, applyData.uid, 2, {
                        loadingDialog.dismiss()
                        joinRequestAdapter.removeItem(applyData)
                        totalCount.increaseAndNotify(-1)
                    }) {
                        loadingDialog.dismiss()
                    }
                }

                override fun onGroupRemoved(applyData: GroupAddApply) {
                    loadingDialog.show()
                    // Same path as onGroupUpdated but with code 1.
                    viewModel.processGroupApplyAdd(applyData.groupId, applyData.uid, 1, {
                        loadingDialog.dismiss()
                        joinRequestAdapter.removeItem(applyData)
                        totalCount.increaseAndNotify(-1)
                    }) {
                        loadingDialog.dismiss()
                    }
                }
            }
        )
        joinRequestLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        loadingDialog = LobbyProgressDialog(context)

        requireView().findViewById<RecyclerView>(R.id.recyclerView).apply {
            adapter = joinRequestAdapter
            layoutManager = joinRequestLayoutManager
            setHasFixedSize(true)
            addOnScrollListener(object : PaginationListener(joinRequestLayoutManager) {
                // Reports loading while any view-model request is in flight, so the listener does
                // not start overlapping page fetches; a null state counts as not loading.
                override fun isLoading(): Boolean = viewModel.viewStateLiveData.value?.isLoading ?: false

                override fun loadItemsForward() {
                    // The cursor is the timestamp of the last loaded item, for example the oldest
                    // row shown. With an empty adapter it falls back to -1, the same value
                    // refreshData uses for the first page.
                    val time = if (joinRequestAdapter.itemCount > 0) {
                        joinRequestAdapter.items.last().raw.timestamp
                    } else {
                        -1L
                    }
                    observeRequest(viewModel.fetchGroupApplyList(groupId, limit = 30L, timestamp = time)) {
                        onGroupApplyListPageUpdated(GroupAddApplyListResult(it.appliesList.map(::GroupAddApply), it))
                    }
                }
            })
        }

        requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).apply {
            setRefreshHeader(MaterialHeader(context))
            setHeaderHeight(dp(64).toFloat())
            setOnRefreshListener(GroupJoinRequestsRefreshListener(this@GroupJoinRequestsFragment))
        }

        requireView().findViewById<View>(R.id.imageBack).setOnClickListener {
            navigateBack()
        }

        observe(viewModel.viewStateLiveData, ::onViewStateChanged)
        observe(totalCount, ::onUpdateTitle)
    }

    private fun onViewStateChanged(event: ViewStateEvent) {
        if (event.throwable != null) {
            LogUtil.debugWithThread(tagName, event.throwable?.message ?: "network error.")
        }

        // Any finished request, successful or failed, leaves isLoading false, so the spinner stops
        // in both cases.
        if (!event.isLoading) {
            requireView().findViewById<SmartRefreshLayout>(R.id.refreshLayout).finishRefresh()
        }
    }

    private fun onUpdateTitle(total: Int) {
        requireView().findViewById<TextView>(R.id.textTitle).text =
            getStringSafe(R.string.groups_join_requests_title)
    }

    private fun onGroupApplyListUpdated(result: GroupAddApplyListResult) {
        joinRequestAdapter.apply {
            clear()
            // After clear the item count is 0, so the fresh page is inserted from index 0.
            itemOperations.addItemsWithDedup(itemCount, result.applies)
        }

        // Only a full refresh updates the empty view; appended pages leave it as is.
        requireView().findViewById<View>(R.id.emptyStateView).setVisible(joinRequestAdapter.itemCount <= 0)

        val total = result.raw.total
        // The result callback may arrive off the main thread, where LiveData.setValue is not
        // allowed, so postValue is used there instead.
        if (isMainThread()) totalCount.value = total else totalCount.postValue(total)
    }

    private fun onGroupApplyListPageUpdated(result: GroupAddApplyListResult) {
        joinRequestAdapter.apply {
            itemOperations.addItemsWithDedup(itemCount, result.applies)
        }

        val total = result.raw.total
        if (isMainThread()) totalCount.value = total else totalCount.postValue(total)
    }

    /**
     * Yields an empty string when the argument is absent.
     */
    private val groupId: String
        get() = arguments?.getString("arg_group_id").orEmpty()

    /**
     * Uses timestamp -1 to request the first page and replaces, rather than appends to, the
     * current list.
     */
    fun refreshData() {
        observeRequest(viewModel.fetchGroupApplyList(groupId, limit = 30L, timestamp = -1L)) {
            onGroupApplyListUpdated(GroupAddApplyListResult(it.appliesList.map(::GroupAddApply), it))
        }
    }

    /**
     * Reloads on every start, so returning to this screen resets the list to its first page.
     */
    override fun onStart() {
        super.onStart()

        refreshData()
    }
}
