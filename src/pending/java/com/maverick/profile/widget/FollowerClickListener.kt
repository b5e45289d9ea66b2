/*
 * Opens the follower list for the profile in a ProfileBasicInfoView after the repeat-click gate on
 * followersLayout, passing type_follower and owner.userId.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.os.bundleOf
import com.maverick.base.widget.ShapeView
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import navigation.TopFragmentTracker

class FollowerClickListener(sharedInterval: Boolean, val followersLayout: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                followersLayout,
                currentTimeMillis
            ) > 500 || followersLayout is Checkable
        ) {
            ViewUtils.setLastClickTime(followersLayout, currentTimeMillis)
            // Either a positive follower count or a visible new-follow badge lets the click
            // through this first test; a null user counts as zero.
            if ((owner.user?.followerCount ?: 0L) > 0L || ViewUtils.isVisible(owner.findViewById<ShapeView>(R.id.profileNewFollowTv))) {
                // The label must still not read exactly "0". With a count of 0 and the badge
                // visible, a label "3" navigates but a label "0" does not.
                if(owner.findViewById<TextView>(R.id.followerNumTv).text.toString() != "0") {
                    TopFragmentTracker.navigate(
                        R.id.action_global_followFragment, bundleOf(
                            "type" to "type_follower",
                            "follow_uid" to owner.userId
                        )
                    )
                }
            }
        }
    }
}
