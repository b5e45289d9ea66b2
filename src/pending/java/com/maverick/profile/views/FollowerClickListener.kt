/*
 * Opens the follower list for the profile shown in infoView, after the 500 ms repeat-click gate on
 * target. Navigation needs a positive follower count on the loaded user and a follower-number
 * label whose text is not exactly "0". A null user counts as zero, so nothing opens until the user
 * is loaded.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import navigation.TopFragmentTracker
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class FollowerClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Ignore repeated clicks within 500 ms; checkable views always pass
        if(ClickTimeTracker.getLastClickTime(
                target,
                currentTimeMillis
            ) > 500 || target is Checkable
        ) {
            target.setLastClickTime(currentTimeMillis)
            if ((infoView.user?.followerCount ?: 0L) > 0L && infoView.findViewById<TextView>(
                    R.id.textFollowerNum
                ).text.toString() != "0"
            ) {
                // Passes type_follower as type and the profile's userId as follow_uid to the
                // global follow destination.
                TopFragmentTracker.navigate(
                    R.id.action_global_followFragment, bundleOf(
                        "type" to "type_follower",
                        "follow_uid" to infoView.userId
                    )
                )
            }
        }
    }
}
