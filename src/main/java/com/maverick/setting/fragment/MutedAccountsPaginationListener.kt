/*
 * Pagination for the muted accounts list, reading the fragment's loading flag and, while its user
 * list reports more data, loading the next page from the fragment's advance offset.
 */
package com.maverick.setting.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.listener.PaginationListener

/**
 * The layout manager is cast to LinearLayoutManager, so any other type or null throws at
 * construction.
 */
class MutedAccountsPaginationListener(
    private val fragment: SettingNotificationsMutedAccountsFragment,
    layoutManager: RecyclerView.LayoutManager?
) : PaginationListener(layoutManager as LinearLayoutManager) {
    override fun isLoading(): Boolean {
        return fragment.isLoading
    }

    override fun loadItemsForward() {
        if (fragment.userList.moreData) {
            fragment.loadMutedUserList(fragment.advanceOffset)
        }
    }
}
