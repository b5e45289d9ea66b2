/*
 * Opens the mutual-friends screen for owner.userId through ProfileModule.service when a click on
 * mutualFriendsLayout passes the repeat-click gate. No owner check is made.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.LinearLayout
import com.maverick.base.modules.ProfileModule
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class MutualFriendsClickListener(sharedInterval: Boolean, val mutualFriendsLayout: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // The gate passes when the tracker reports more than 500 for the layout, and always when
        // the layout is Checkable.
        if (ClickTimeTracker.elapsedSinceLastClick(
                mutualFriendsLayout,
                currentTimeMillis
            ) > 500 || mutualFriendsLayout is Checkable
        ) {
            ViewUtils.setLastClickTime(mutualFriendsLayout, currentTimeMillis)
            (mutualFriendsLayout as LinearLayout)
            ProfileModule.service.toMutualFriendsAct(owner.context, owner.userId)
        }
    }
}
