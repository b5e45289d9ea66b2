/*
 * Opens the nickname editor after the 500 ms repeat-click gate, only when infoView shows the
 * current user's own profile. infoView.toModify() runs before ModifyNickNameActivity starts with
 * the nickname label's text.
 */
package com.maverick.profile.views

import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.lobby.R
import com.maverick.profile.activity.lobby.ModifyNickNameActivity
import com.maverick.base.util.Logger
import util.isCurrentUser
import com.maverick.base.kotlin_ext.setLastClickTime

class ModifyNickNameClickListener(start: Boolean, val target: View, time: Long, flag: Boolean, val infoView: ProfileInfoView) : View.OnClickListener {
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
            if(infoView.userId.isCurrentUser()) {
                infoView.toModify()
                // Leading and trailing whitespace is trimmed, so " Sam " is passed as "Sam".
                // Unlike the handle editor, no characters inside the text are removed.
                ModifyNickNameActivity.start(infoView.context, infoView.findViewById<TextView>(
                    R.id.textProfileNickName).text.toString().trim())
            }
        }
    }
}
