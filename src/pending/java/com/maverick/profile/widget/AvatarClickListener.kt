/*
 * Opens the full avatar picture for the profile in a ProfileBasicInfoView once a click on avatarIv
 * clears the repeat-click gate. Nothing opens while owner.user is null.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.lobby.R
import com.maverick.profile.activity.AvatarPictureActivity
import de.hdodenhof.circleimageview.CircleImageView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger

class AvatarClickListener(sharedInterval: Boolean, val avatarIv: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // Passes when the tracker reports more than 500 for avatarIv, or when avatarIv is
        // Checkable. A rejected click leaves the stored time unchanged, so the window counts from
        // the last accepted click.
        if (ClickTimeTracker.elapsedSinceLastClick(
                avatarIv,
                currentTimeMillis
            ) > 500 || avatarIv is Checkable
        ) {
            ViewUtils.setLastClickTime(avatarIv, currentTimeMillis)
            (avatarIv as CircleImageView)
            owner.user?.let {
                AvatarPictureActivity.start(owner.context, owner.findViewById<CircleImageView>(R.id.profileHeadPortraitIv), it.profilePhoto, owner.userId)
            }
        }
    }
}
