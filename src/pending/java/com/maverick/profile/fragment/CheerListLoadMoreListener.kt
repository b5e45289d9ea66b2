/*
 * When the list is scrolled to its end, loads the next 20 cheers for the profile's user. The
 * cheersId of the last CheersProfileItem serves as the cursor, and the result goes to
 * CheerListFragmentLoadMoreDataClosure.
 */
package com.maverick.profile.fragment

import com.maverick.base.kotlin_ext.observeData
import com.maverick.profile.entity.CheersProfileItem
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class CheerListLoadMoreListener(private val fragment: CheerListFragment) : OnLoadMoreListener {

    override fun onLoadMore(refreshLayout: RefreshLayout) {

        val items = fragment.viewModel.items
        // Searched from the end because the list can hold non-cheers items, such as a
        // ProfileCounter header; the result is -1 when no cheers are present.
        val lastCheersIndex = items.indexOfLast { it is CheersProfileItem }
        // Any cheers entry, including a lone one at the top, supplies the cursor for a load.
        if (lastCheersIndex >= 0) {
            val lastCheersItem = fragment.viewModel.items[lastCheersIndex] as CheersProfileItem
            fragment.observeData(
                fragment.viewModel.loadCheers(fragment.userId, lastCheersItem.cheersId, 20),
                CheerListFragmentLoadMoreDataClosure(fragment)
            )
        }
    }
}
