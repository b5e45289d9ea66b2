/*
 * Connects endless scrolling in the mute-following list to the fragment. Forward loads continue
 * from the latest follow timestamp while the list reports more data, and the fragment's isLoading
 * flag serves as the loading state.
 */
package com.maverick.setting.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.widget.listener.PaginationListener

class MuteFollowingPaginationListener(
  val fragment: SettingNotificationsMuteFollowingAccountsFragment,
  layoutManager: RecyclerView.LayoutManager?) : PaginationListener(layoutManager as LinearLayoutManager) {

  override fun loadItemsForward() {
    if (fragment.userList.moreData) {
      fragment.loadFollowingUserList(lastFollowTimestamp = fragment.getLatestFollowTimestamp())
    }
  }

  override fun isLoading(): Boolean {
    return fragment.isLoading
  }
}
