package com.maverick.setting.fragment

import refreshlistener.OnRefreshListener
import refreshlayout.RefreshLayout

/**
 * Pull-to-refresh restarts the muted list from the first page.
 */
class MutedAccountsRefreshListener(val fragment: SettingNotificationsMutedAccountsFragment) : OnRefreshListener {

  override fun onRefresh(refreshLayout: RefreshLayout) {
    // A timestamp of zero requests the list from the start.
    fragment.loadMutedUserList(0)
  }
}
