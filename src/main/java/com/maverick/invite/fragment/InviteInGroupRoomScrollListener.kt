/*
 * Loads the next page of group members when scrolling stops near the end of the list. Only idle
 * states are examined. The fragment's inviteSent flag and the view model's hasMoreData gate the
 * request, and the fetched page is observed through a closure bound to the same fragment.
 */
package com.maverick.invite.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.invite.fragment.InviteInGroupRoomDialogFragment.Companion.TAG

class InviteInGroupRoomScrollListener(
    private val fragment: InviteInGroupRoomDialogFragment,
    private val recyclerView: RecyclerView
) : RecyclerView.OnScrollListener() {
    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            LogUtil.info(TAG, "onScrollStateChanged: 预加载更多数")
            val totalItemCount: Int =
                fragment.inviteInAppUserAdapter.itemCount
            // Requires a LinearLayoutManager; any other layout manager makes this cast throw
            // ClassCastException.
            val lastVisibleItem: Int =
                (this.recyclerView.layoutManager as LinearLayoutManager).findLastVisibleItemPosition()

            //判断是否滑动到了距最后一个item不足50个的位置  预加载更多数
            if (!fragment.inviteSent && fragment.groupViewModel.hasMoreData && (lastVisibleItem + 0) >= totalItemCount - 50) {
                // Set before the request is issued, so later idle events skip loading until the
                // flag is cleared.
                fragment.inviteSent = true
                if (!fragment.groupViewModel.hasMoreData) {
                    LogUtil.info(TAG, "refreshDataFetchNextPageGroupMembers()---   has no more groupMembers return")
                    return
                }
                // Results are delivered to InviteInGroupRoomDialogFragmentRefreshDataFetchNextPageGroupMembersClosure.
                fragment.observe(
                    fragment.groupViewModel.getGroupMemberList(
                        RoomModule.getService().roomGroupId,
                        fragment.groupMemberCount,
                        fragment.groupViewModel.pageSize
                    ),
                    InviteInGroupRoomDialogFragmentRefreshDataFetchNextPageGroupMembersClosure(fragment)
                )
            } else {
                LogUtil.info(TAG, "onScrollStateChanged:  do nothing")
            }
        }
    }
}
