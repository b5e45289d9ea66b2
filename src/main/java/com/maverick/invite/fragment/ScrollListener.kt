/*
 * Fetches the next page of group member search results as the list nears its end. When scrolling
 * stops in search mode 2, with loading enabled, no request pending, more data and a non-empty
 * adapter, it checks the last visible row. It then confirms the typed query still equals
 * searchQuery before asking groupViewModel for more members. searchPending is the shared guard
 * against duplicate requests.
 */
package com.maverick.invite.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.base.kotlin_ext.observe
import com.maverick.common.utils.manager.invite.InviteManager
import com.maverick.lobby.R

/**
 * Group在线成员列表的滑动监听器
 */
class ScrollListener(
    private val fragment: InviteInRoomSearchFragment, private val listView: RecyclerView,
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        // Only search mode 2 pages; every other mode ignores scrolling.
        if (fragment.searchMode != 2) {
            return
        }
        fragment.apply {
            if (InviteManager.isLoadMoreEnabled && newState == RecyclerView.SCROLL_STATE_IDLE
            ) {
                LogUtil.d(getTagName(), "onScrollStateChanged: 预加载更多数")
                // A missing adapter counts as zero rows, which blocks loading below.
                val dataCount = adapter?.itemCount ?: 0
                val linearLayoutManager = listView.layoutManager as LinearLayoutManager
                val lastVisibleItem =
                    linearLayoutManager.findLastVisibleItemPosition()
                if (!fragment.searchPending
                    && groupViewModel.hasMoreData && dataCount > 0) {
                    // The threshold is 50 rows from the end: with 200 rows, stopping at row 150 or
                    // later loads more.
                    if (lastVisibleItem >= dataCount - 50) { // 接近末尾
                        // Set before the checks below so a later scroll stop cannot start a second
                        // request; each early return clears it again.
                        searchPending = true

                        // 获取搜索内容
                        val query = (view?.findViewById<View>(R.id.etInput) as EditText).text.toString()
                        if (TextUtils.isEmpty(query)) {
                            searchPending = false
                            return
                        }

                        // A page is fetched only for the query whose results are shown; if the
                        // text was edited since, nothing loads.
                        if (query != searchQuery) { // 与上次搜索内容不同
                            searchPending = false
                            return
                        }

                        val listData = groupViewModel.searchGroupMember(
                            RoomModule.getService().roomGroupId, searchQuery, nowGroupMembersCount
                        )
                        observe(listData, InviteInRoomSearchFragmentUpdateGroupSearchOnlineNextPageClosure(fragment))
                    }
                }
            }
        }
    }

}
