/*
 * Fills a SearchGroupOnServFragment with the first page of group search results. It returns early
 * if the view is gone or the search text no longer equals searchStr. Otherwise it replaces
 * exploreGroups and then either shows the no-result view or rebuilds items for the cleared adapter
 * and shows the list. Items hold a my-groups section and an explore section, each with a title
 * entry and skipped when empty. The waiting view is hidden either way.
 */
package com.maverick.search.fragment

import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.maverick.base.database.entity.Group
import com.maverick.base.entity.search.SearchExploreGroupData
import com.maverick.base.entity.search.SearchExploreGroupTitle
import com.maverick.base.entity.search.SearchMyGroupData
import com.maverick.base.entity.search.SearchMyGroupTitle
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import fragments.SearchGroupOnServFragment
import com.maverick.base.kotlin_ext.setVisible

class SearchGroupOnServFragmentSearchExploreGroupFirstClosure(
    private val fragment: SearchGroupOnServFragment,
    private val searchStr: String,
    private val myGroups: List<Group>
) : (List<Group>) -> Unit {
    override fun invoke(groups: List<Group>) {
        if (fragment.view?.findViewById<View>(R.id.viewSearchResult) == null) return
        val text = fragment.getSearchText()
        // A callback from an earlier query returns here, so it cannot overwrite results for newer
        // text.
        if (TextUtils.isEmpty(text) || text != searchStr) return
        fragment.items.clear()
        fragment.exploreGroups.clear()
        fragment.exploreGroups.addAll(groups)
        val isEmpty = myGroups.isEmpty()
                && fragment.exploreGroups.isEmpty()
        if (isEmpty) {
            fragment.view?.findViewById<TextView>(R.id.searchNoResultView)?.setVisible(true)
            fragment.view?.findViewById<SmartRefreshLayout>(R.id.viewSearchResult)
                ?.setVisible(false)
        } else {
            fragment.adapter?.clear()
            if (myGroups.isNotEmpty()) {
                fragment.items.add(SearchMyGroupTitle())
                myGroups.forEach {
                    fragment.items.add(SearchMyGroupData(group = it))
                }
            }
            if (fragment.exploreGroups.isNotEmpty()) {
                fragment.items.add(SearchExploreGroupTitle())
                fragment.exploreGroups.forEach {
                    fragment.items.add(SearchExploreGroupData(group = it))
                }
            }
            // With 2 my groups and 1 explore group, items holds 5 entries: a title, 2 data, a
            // title, 1 data.
            fragment.adapter?.addItems(fragment.items)
            fragment.view?.findViewById<SmartRefreshLayout>(R.id.viewSearchResult)
                ?.setVisible(true)
        }
        fragment.view?.findViewById<View>(R.id.viewWaiting)?.setVisible(false)
    }
}
