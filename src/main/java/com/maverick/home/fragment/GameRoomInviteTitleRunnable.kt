/*
 * Sets the title to the invite string, formatted with the nickname of the user with userId. It
 * then gives the title equal start and end margins of the back button's width plus 4 dp, so the
 * centred text stays clear of that button on both sides.
 */
package com.maverick.home.fragment

import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.formatString
import com.maverick.base.manager.user.AppUserManager
import com.maverick.lobby.R

class GameRoomInviteTitleRunnable(
    val fragment: GameRoomCreatorFragment,
    val userId: String
) : Runnable {

    /**
     * This must run after layout has measured viewBack; before that, its width is 0 and both
     * margins are only 4 dp.
     */
    override fun run() {
        (fragment.view?.findViewById<View>(R.id.viewTitle) as TextView).text = fragment.formatString(
            R.string.chat_invite_title,
            AppUserManager.getUserById(userId, false).nickname
        )
        val titleLayoutParams =
            ((fragment.view?.findViewById<View>(R.id.viewTitle) as TextView).layoutParams as RelativeLayout.LayoutParams)
        // Example: a 120 px back button plus 4 dp at density 2 (8 px) gives margins of 128 px.
        titleLayoutParams.setMarginStart((fragment.view?.findViewById<View>(R.id.viewBack) as LinearLayout).width + 4.dpToPx())
        titleLayoutParams.setMarginEnd((fragment.view?.findViewById<View>(R.id.viewBack) as LinearLayout).width + 4.dpToPx())
        (fragment.view?.findViewById<View>(R.id.viewTitle) as TextView).layoutParams = titleLayoutParams
    }
}
