package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener as e_2
import com.maverick.base.entity.OperateHistory
import com.scwang.smart.refresh.layout.api.RefreshLayout as f_2

/**
 * Loads the next page of records, using the seqId of the last shown record as the cursor.
 */
class GroupManageRecordsLoadMoreListener(val fragment: GroupManageRecordsFragment) : e_2 {
    override fun onLoadMore(refreshLayout: f_2) {
        // With no items there is no cursor, so nothing is loaded.
        if (fragment.manageRecordsAdapter.items.isNotEmpty()) {
            // The last item is assumed to be an OperateHistory; any other type throws here.
            fragment.getRecordList((fragment.manageRecordsAdapter.items[fragment.manageRecordsAdapter.itemCount - 1] as OperateHistory).seqId)
        } else {
            refreshLayout.finishLoadMore()
        }
    }
}
