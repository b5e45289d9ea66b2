/*
 * Pull-to-refresh handler that reloads the muted-accounts list from the beginning, passing 0 as
 * its starting point.
 */
package com.maverick.setting.fragment

import com.scwang.smart.refresh.layout.listener.OnRefreshListener
import com.scwang.smart.refresh.layout.api.RefreshLayout

class MutedAccountsRefreshListener(val fragment: SettingNotificationsMutedAccountsFragment) : OnRefreshListener {

  override fun onRefresh(refreshLayout: RefreshLayout) {
    fragment.loadMutedUserList(0)
  }
}
