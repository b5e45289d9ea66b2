/*
 * Handles taps on the profile's play history entry. It opens the history screen when the history
 * may be viewed, and otherwise shows a privacy toast. It uses the same throttled click check as
 * the other profile listeners.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import androidx.core.os.bundleOf
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import navigation.TopFragmentTracker
import toast.ToastHelper
import com.maverick.base.util.Logger
import util.isCurrentUser
import com.maverick.base.kotlin_ext.setLastClickTime

class PlayHistoryClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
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
            // The history can be viewed if the user marks it public or if isCurrentUser holds for
            // userId. With a null user, only the userId check decides.
            if (infoView.user?.isHistoryPublic == true || infoView.userId.isCurrentUser()) {
                // The history screen receives only the profile's userId.
                TopFragmentTracker.navigate(
                    R.id.action_global_playHistoryFragment, bundleOf(
                        "userId" to infoView.userId
                    )
                )
            } else {
                // Private history belonging to another user gets a notice instead of navigation.
                ToastHelper.showToast(
                    infoView.context,
                    infoView.context.getString(R.string.profile_hangout_history_private_notification)
                )
            }
        }
    }
}
