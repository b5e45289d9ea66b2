/*
 * Appends a further page of explore-group results to a SearchGroupOnServFragment, but only while
 * its search text is non-empty. It ends the load-more indicator, then adds the groups to
 * exploreGroups and, wrapped as SearchExploreGroupData, to the adapter.
 */
package com.maverick.search.fragment

import android.text.TextUtils
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.search.SearchExploreGroupData
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import fragments.SearchGroupOnServFragment

class SearchGroupOnServFragmentGetSearchGroupsNextPageClosure(private val fragment: SearchGroupOnServFragment) :
    (List<Group>) -> Unit {
    override fun invoke(groups: List<Group>) {
        val searchStr = fragment.getSearchText()
        if (!TextUtils.isEmpty(searchStr)) {
            val searchResult =
                fragment.view?.findViewById<SmartRefreshLayout>(R.id.viewSearchResult)
            searchResult?.finishLoadMore()
            // An empty page only ends loading and leaves the lists and adapter unchanged.
            if (groups.isNotEmpty()) {
                fragment.exploreGroups.addAll(groups)
                val data = arrayListOf<Any>()
                groups.forEach {
                    data.add(SearchExploreGroupData(group = it))
                }
                fragment.adapter?.addItems(data)
            }
        }
    }
}
