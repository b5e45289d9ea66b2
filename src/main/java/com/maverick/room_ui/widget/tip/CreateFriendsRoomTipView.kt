/*
 * Displays a prompt in the user's own room when show() finds all its conditions met, counts each
 * display in a per-user AppPrefs entry, and hides again when viewGotIt is tapped.
 */
package com.maverick.room_ui.widget.tip

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.maverick.base.kotlin_ext.isVisible
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.login.LoginPreferences
import com.maverick.lobby.R
import com.maverick.room_ui.ext.RoomViewActionProvider
import kotlinx.android.synthetic.main.view_create_friends_room_tip.view.*
import signup.SignupManager

class CreateFriendsRoomTipView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs), RoomViewActionProvider {
    override val dependedView: View = this

    init {
        LayoutInflater.from(context).inflate(R.layout.view_create_friends_room_tip, this, true)
        initClick()
    }

    private fun initClick() {
        // Hiding does not reset showed, so this instance will not show the prompt again.
        viewGotIt.singleClick {
            setVisible(false)
        }
    }

    private fun getRoomLockType(): Int {
        return roomManager.getRoomLock()
    }

    private var showed = false

    fun show() {
        // Requires signup not yet reported, being in one's own room, a room lock value of 2 and
        // the view currently hidden.
        if (!SignupManager.signupReported && roomManager.isInMyRoom() && getRoomLockType() == 2 && !isVisible) {
            // The tip is shown at most three times per user
            val count = AppPrefs.getInt(
                "create_friend_room_tip_count_${AppPrefs.getUid2()}", 0
            )
            if (count < 3 && !showed && LoginPreferences.getIsNewUserGuide()) {
                setVisible(true)
                showed = true
                AppPrefs.putInt(
                    "create_friend_room_tip_count_${AppPrefs.getUid2()}",
                    count + 1
                )
            }
            // Uses the count read before this call's increment: a display at count 2 stores 3, and
            // only a later call clears the guide flag.
            if (count >= 3) {
                LoginPreferences.setIsNewUserGuide(false)
            }
        }
    }

}
