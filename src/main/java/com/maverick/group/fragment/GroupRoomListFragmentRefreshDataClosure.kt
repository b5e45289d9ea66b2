/*
 * Ends the pull-to-refresh animation on the fragment's refresh layout when called as a no-argument
 * callback.
 */
package com.maverick.group.fragment

import android.view.View
import com.maverick.lobby.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

internal class GroupRoomListFragmentRefreshDataClosure(val fragment: GroupRoomListFragment):() -> Unit {
    /**
     * Expects the fragment's view to exist and hold a SmartRefreshLayout with id refreshLayout.
     */
    override fun invoke() {
        (fragment.view?.findViewById<View>(R.id.refreshLayout) as SmartRefreshLayout).finishRefresh()
    }
}
