/*
 * Opens the handle editor after the 500 ms repeat-click gate, but only when infoView shows the
 * current user's own profile. It reads the handle from the on-screen label, calls
 * infoView.toModify() first, then starts ModifyHandleActivity with that text.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import com.maverick.profile.activity.lobby.ModifyHandleActivity
import com.maverick.base.util.Logger
import util.isCurrentUser
import com.maverick.base.kotlin_ext.setLastClickTime

class ModifyHandleClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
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
            // Read before the owner check, so the handle label is looked up on every accepted
            // click.
            val handle = infoView.findViewById<TextView>(R.id.textHandle).text.toString()
            if(infoView.userId.isCurrentUser()) {
                infoView.toModify()
                // Every "@" is removed, so a label "@sam" is passed as "sam".
                ModifyHandleActivity.start(infoView.context, handle.replace("@", ""))
            }
        }
    }
}
