/*
 * Ends the pull-to-refresh animation when handed an error, so the refresh indicator stops even
 * when loading fails.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class GroupRoomListFragmentRefreshDataClosure2(val fragment: GroupRoomListFragment):(Throwable) -> Unit{
    /**
     * The error is ignored, and only the refresh indicator is finished.
     */
    override fun invoke(it: Throwable) {
        (fragment.view?.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
    }
}
