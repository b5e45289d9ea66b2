/*
 * Opens the settings screen through ProfileModule.service, after the 500 ms repeat-click gate, but
 * only on the current user's own profile.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.modules.ProfileModule
import com.maverick.base.util.Logger
import util.isCurrentUser
import com.maverick.base.kotlin_ext.setLastClickTime

class SettingClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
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
            // On another user's profile the click is still accepted and stamped. Further taps in
            // the next 500 ms are ignored even though nothing opened.
            if(infoView.userId.isCurrentUser()) {
                ProfileModule.service.toSettingAct(infoView.context)
            }
        }
    }
}
