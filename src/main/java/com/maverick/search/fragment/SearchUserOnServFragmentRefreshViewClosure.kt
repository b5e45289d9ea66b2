/*
 * Switches the search screen between an empty-result state and a sectioned result list built from
 * the fragment's localUsers and onlineUsers. When both lists are empty, it shows the no-result
 * view and hides the result and tips views. Otherwise, it wraps each non-empty list in its own
 * section entry, local before online, shows the result view, and replaces the adapter's contents.
 * The view and adapter are reached through null-safe calls, so those steps are skipped when either
 * is missing.
 */
package com.maverick.search.fragment

import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.base.entity.search.SearchLocalUserSessionData
import com.maverick.base.entity.search.SearchOnlineUserSessionData
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.setVisible
import kotlinx.coroutines.CoroutineScope
import search.SearchUserOnServFragment

class SearchUserOnServFragmentRefreshViewClosure(
    val fragment: SearchUserOnServFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (fragment.localUsers.isEmpty() && fragment.onlineUsers.isEmpty()) {
            fragment.view?.findViewById<TextView>(R.id.searchNoResultView)?.setVisible(true)
            fragment.view?.findViewById<FrameLayout>(R.id.viewSearchResult)?.setVisible(false)
            fragment.view?.findViewById<TextView>(R.id.searchTipsView)?.setVisible(false)
        } else {
            // For example, 2 local users and 0 online users yield one entry: a
            // SearchLocalUserSessionData holding both users.
            val data = ArrayList<Any>()
            if (fragment.localUsers.isNotEmpty()) data.add(SearchLocalUserSessionData(fragment.localUsers))
            if (fragment.onlineUsers.isNotEmpty()) data.add(SearchOnlineUserSessionData(fragment.onlineUsers))
            fragment.view?.findViewById<TextView>(R.id.searchNoResultView)?.setVisible(false)
            fragment.view?.findViewById<FrameLayout>(R.id.viewSearchResult)?.setVisible(true)
            fragment.view?.findViewById<TextView>(R.id.searchTipsView)?.setVisible(false)
            fragment.adapter?.clear()
            fragment.adapter?.addItems(data)
        }
    }
}
