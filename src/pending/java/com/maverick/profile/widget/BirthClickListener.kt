/*
 * Opens the birthday setting through the owner's toSettingBirth, but only on the current user's
 * own profile and only after the same debounce as the other profile listeners.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

class BirthClickListener(sharedInterval: Boolean, val birthday: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener  {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        if (ClickTimeTracker.elapsedSinceLastClick(
                birthday,
                currentTimeMillis
            ) > 500 || birthday is Checkable
        ) {
            // Records this click so the next one is timed from now; clicks on another user's
            // profile still update it.
            ViewUtils.setLastClickTime(birthday, currentTimeMillis)
            if (UserManager.isSelf(owner.userId)) {
                owner.toSettingBirth()
            }
        }
    }

}
