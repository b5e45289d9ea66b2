/*
 * Ends the chat list's refresh animation when run, after onRefresh posts it. It does nothing once
 * the fragment's view or the layout is gone.
 */
package com.maverick.chatthread.delegate

import com.maverick.chatthread.fragment.ChatThreadListFragment
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

class FinishRefreshRunnable(val fragment: ChatThreadListFragment) : Runnable {
    override fun run() {
        fragment.view?.findViewById<SmartRefreshLayout>(R.id.chatListSRL)?.finishRefresh()
    }
}
