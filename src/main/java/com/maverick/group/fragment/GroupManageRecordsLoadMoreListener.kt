/*
 * Load-more handler for the management records list that pages by cursor, asking the fragment for
 * records after the seqId of the last adapter item.
 */
package com.maverick.group.fragment

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.maverick.base.entity.OperateHistory
import com.scwang.smart.refresh.layout.api.RefreshLayout

class GroupManageRecordsLoadMoreListener(val fragment: GroupManageRecordsFragment) : OnLoadMoreListener {
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        if (fragment.manageRecordsAdapter.items.isNotEmpty()) {
            fragment.getRecordList(fragment.manageRecordsAdapter.items[fragment.manageRecordsAdapter.itemCount - 1].seqId)
        } else {
            // With no items there is no cursor, so load-more is finished at once.
            refreshLayout.finishLoadMore()
        }
    }
}
