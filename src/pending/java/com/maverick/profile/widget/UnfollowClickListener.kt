/*
 * Forwards a click on followButton to owner.showUnFollowDialog() when the tracker reports more
 * than 500 for the button or the button is Checkable.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.base.widget.ShapeView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class UnfollowClickListener(sharedInterval: Boolean, val followButton: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                followButton,
                currentTimeMillis
            ) > 500 || followButton is Checkable
        ) {
            // Stamped before the dialog opens, so a quick second tap on a non-checkable button is
            // dropped.
            ViewUtils.setLastClickTime(followButton, currentTimeMillis)
            (followButton as ShapeView)
            owner.showUnFollowDialog()
        }
    }
}
