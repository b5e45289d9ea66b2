package com.maverick.chatthread.fragment

import com.maverick.base.util.LogUtil
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshListener

class ChatThreadRefreshListener(val refreshLayout: SmartRefreshLayout) : OnRefreshListener {
    override fun onRefresh(layout: RefreshLayout) {
        // Logs and ends the pull-to-refresh animation at once; nothing here reloads data, so the
        // gesture only shows and clears the spinner.
        LogUtil.debug("setOnRefreshListener======")
        refreshLayout.finishRefresh()
    }
}
