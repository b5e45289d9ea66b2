/*
 * Lets the current user edit their own handle: after a debounced tap it reads the handle shown in
 * the owning view and, for the current user's own profile only, starts ModifyHandleActivity with
 * that handle, stripped of its "@" sign.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.TextView
import com.maverick.lobby.R
import com.maverick.profile.activity.lobby.ModifyHandleActivity
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

class HandleClickListener(sharedInterval: Boolean, val handleTv: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                handleTv,
                currentTimeMillis
            ) > 500 || handleTv is Checkable
        ) {
            ViewUtils.setLastClickTime(handleTv, currentTimeMillis)
            (handleTv as TextView)
            // The "tap to set" placeholder becomes an empty string, so no prompt text is passed as
            // an existing handle.
            val handle = if (owner.findViewById<TextView>(R.id.handleTv).text.toString() == owner.context.getString(R.string.profile_handle_tap_to_set)) "" else owner.findViewById<TextView>(R.id.handleTv).text.toString()

            //只能编辑自己的信息
            if (UserManager.isSelf(owner.userId)) {
                // Every "@" is removed, not just a leading one: "@ann" becomes "ann", and "@a@b"
                // becomes "ab".
                ModifyHandleActivity.start(owner.context, handle.replace("@", ""))
            }
        }
    }
}
