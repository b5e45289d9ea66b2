/*
 * Opens the following list for the profile's user after a debounced tap. Navigation happens only
 * when both the loaded user's followeeCount is positive and the displayed following number is not
 * "0", and the target fragment receives the list type and the profile user id.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.os.bundleOf
import com.maverick.lobby.R
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import navigation.TopFragmentTracker

class FolloweeClickListener(sharedInterval: Boolean, val followingLayout: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                followingLayout,
                currentTimeMillis
            ) > 500 || followingLayout is Checkable
        ) {
            ViewUtils.setLastClickTime(followingLayout, currentTimeMillis)
            // A null user or null count is treated as 0, so nothing opens before the user is
            // loaded (null gives 0, not above 0).
            if ((owner.user?.followeeCount ?: 0L) > 0L) {
                // Also checks the shown text, so a stale or reset counter of "0" blocks navigation
                // even if the model count is positive.
                if(owner.findViewById<TextView>(R.id.followingNumTv).text.toString() != "0") {
                    // The "type_following" value selects the following list, and "follow_uid"
                    // names whose list to show.
                    TopFragmentTracker.navigate(
                        R.id.action_global_followFragment, bundleOf(
                            "type" to "type_following",
                            "follow_uid" to owner.userId
                        )
                    )
                }
            }
        }
    }
}
