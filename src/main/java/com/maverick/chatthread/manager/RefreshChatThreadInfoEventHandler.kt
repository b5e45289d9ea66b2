/*
 * Decides whether a refresh-info event starts a chat-thread refresh in ctmScope. Three conditions
 * must all hold: the refresh type is 1 to 4, an API token exists with the network available, and
 * more than 2.5 seconds have passed since ChatThreadManager.lastRefreshTime.
 */
package com.maverick.chatthread.manager

import com.maverick.base.event.RefreshChatThreadInfoEvent
import com.maverick.base.http.NetworkUtil
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import io.reactivex.functions.Consumer
import kotlinx.coroutines.launch
import kotlin.math.abs

object RefreshChatThreadInfoEventHandler : Consumer<RefreshChatThreadInfoEvent> {
  override fun accept(t: RefreshChatThreadInfoEvent) {
    LogUtil.info(ChatThreadManager.LOG_TAG, "RefreshChatThreadInfoEvent()---    refreshGroupInfo()")
    LogUtil.info(ChatThreadManager.LOG_TAG, "onRefreshChatThreadInfoEvent()---   refreshType = ${t.refreshType}")
    when (t.refreshType) {
      // Any other refreshType ends here, after the two log lines.
      1, 2, 3, 4 -> {
        if (LoginUtil.hasApiToken() && NetworkUtil.isNetworkAvailable()) {
          // abs makes the gap count whichever side of the clock lastRefreshTime is on. A gap of
          // 3000 ms either way launches a refresh, while 2000 ms, or exactly 2500 ms, is skipped
          // and logged.
          if (abs(System.currentTimeMillis() - ChatThreadManager.lastRefreshTime) > 2500L) {
            ctmScope.launch(block = ChatThreadManagerRefreshChatThreadInfoClosure())
          } else {
            LogUtil.info(
              ChatThreadManager.LOG_TAG,
              "refreshChatThreadInfo()---   short time refresh too many times do nothing return"
            )
          }
        }
      }
    }
  }
}
