/*
 * Appends one more page of cheers to a CheerListFragment; loadMoreData passes it to observe as the
 * callback. It stops the load-more indicator and adds the new cheers to the end of
 * viewModel.cheerList. It then refills the adapter from the whole list and keeps load-more on only
 * while moreData is set.
 */
package com.maverick.profile.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import com.maverick.profile.entity.CheersProfileItem
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class CheerListFragmentLoadMoreDataClosure(
    private val fragment: CheerListFragment
) : (LobbyProto.CheersActionList) -> Unit {
    override fun invoke(it: LobbyProto.CheersActionList) {
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList)
            .finishLoadMore()
        fragment.viewModel.cheerList.addAll(
            it.cheersList.map { data ->
                CheersProfileItem(data.user, data.cheersId, data.cheersTimestamp)
            }
        )
        fragment.adapter.clear()
        fragment.adapter.addItems(fragment.viewModel.cheerList)
        fragment.requireView().findViewById<SmartRefreshLayout>(R.id.smartRefreshLayoutCheerList)
            .setEnableLoadMore(it.moreData)
    }
}
