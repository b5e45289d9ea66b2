/*
 * Pull-to-refresh handler that reloads the mute-following list from the start by passing 0 instead
 * of the latest follow timestamp.
 */
package com.maverick.setting.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MuteFollowingRefreshListener(val fragment: SettingNotificationsMuteFollowingAccountsFragment) : OnRefreshListener {

  override fun onRefresh(refreshLayout: RefreshLayout) {
    fragment.loadFollowingUserList(0)
  }
}
