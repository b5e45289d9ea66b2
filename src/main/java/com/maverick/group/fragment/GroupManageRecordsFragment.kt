/*
 * Shows a group's management audit log as a vertical list that pages in more entries when the user
 * pulls up. First view creation sets up the title bar, adapter and view model, then requests the
 * first batch. Later loads go through a load-more listener that is given this fragment. Each
 * response stops the load-more spinner, appends any entries, and toggles the empty state.
 */
package com.maverick.group.fragment

import android.os.Bundle
import android.view.View
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.observeData
import com.maverick.base.kotlin_ext.popBackStack
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.group.viewmodel.ManageRecordsViewModel
import com.maverick.group.adapter.ManageRecordsAdapter
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import kotlinx.android.synthetic.main.fragment_group_manage_records.*

class GroupManageRecordsFragment : BaseSwipeBackFragment() {

    lateinit var manageRecordsViewModel: ManageRecordsViewModel
    lateinit var manageRecordsAdapter: ManageRecordsAdapter

    companion object {
        const val recordType = 0
    }

    override fun getLayoutId(): Int = R.layout.fragment_group_manage_records

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(
            visible = true,
            title = getString(R.string.group_settings_audit_log)
        )
        viewFragmentTitle.onBackClick = {
            popBackStack()
        }

        manageRecordsAdapter = ManageRecordsAdapter()
        recyclerView.apply {
            layoutManager =
                LinearLayoutManager(
                    context,
                    LinearLayoutManager.VERTICAL,
                    false
                )
            adapter = manageRecordsAdapter
        }

        // Must run before getRecordList, since both lateinit fields are read there and would throw
        // if unset.
        manageRecordsViewModel = ViewModelProvider(this).get(ManageRecordsViewModel::class.java)
        getRecordList(null)
        smartRefreshLayout.setOnLoadMoreListener(
            GroupManageRecordsLoadMoreListener(
                this
            )
        )
    }

    fun getRecordList(type: String?) {
        val groupId = arguments?.getString("arg_group_id") ?: ""
        // The callback's boolean turns load-more on or off for later pulls.
        manageRecordsViewModel.operateHistory(groupId, type, {
            smartRefreshLayout.setEnableLoadMore(it)
        }).observeData(this) {
            smartRefreshLayout.finishLoadMore()
            if (it.isNotEmpty()) {
                manageRecordsAdapter.addItems(it)
            }
            // Checked against the adapter's total rather than this batch, so an empty later page
            // after earlier results keeps the empty view hidden.
            emptyStateView.setVisible(manageRecordsAdapter.itemCount <= 0)
        }
    }

}
