/*
 * Opens the mutual-friends screen for the profile in infoView, after the 500 ms repeat-click gate
 * on target. There is no owner check, so whichever profile is shown has its userId passed.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.Logger
import com.maverick.base.kotlin_ext.setLastClickTime

class MutualFriendsClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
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
            // Navigation is handed to ProfileModule.service with infoView's context and userId.
            ProfileModule.service.toMutualFriendsAct(infoView.context, infoView.userId)
        }
    }
}
