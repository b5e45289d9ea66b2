/*
 * Shows a one-time tip, shown only while the user is in their own room, that starts hidden and is
 * dismissed with its Got-it button. update() shows it only when a stored per-user count is below
 * three, this instance has not shown it yet, and the new-user-guide preference is set. Each time
 * it is shown, the count is increased.
 */
package com.maverick.room.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.view_create_friends_room_tip.view.*
import roomview.RoomViewHost
import tip.TipManager
import com.maverick.base.util.PrefUtil
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import com.maverick.base.kotlin_ext.isGone
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.singleClick

class CreateFriendsRoomTipView : LinearLayout,
    RoomViewHost {
    override val dependedView: View
        get() = this

    /**
     * Stops a second showing from the same view instance, even if the stored count is still below
     * three.
     */
    private var showed = false
    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        LayoutInflater.from(context)
            .inflate(R.layout.view_create_friends_room_tip, this, true)
        initClick()
        setVisible(false)
    }

    private fun initClick() {
        viewGotIt.singleClick {
            this@CreateFriendsRoomTipView.setVisible(false)
        }
    }

    fun update() {
        if (roomManager.isInMyRoom()) {
            if (roomManager.showApplyListDialogFragment2() == 2 && !isGone) {
                // The tip is shown at most three times per user.
                val count = PreferenceUtils.getInt(
                    "create_friend_room_tip_count_${UserManager.currentUser.uid}",
                    0
                )

                // Example: a stored count of 2 shows the tip and writes 3. The next call reads 3,
                // so the tip is not shown and TipManager.setShowed(false) runs.
                if (count < 3 && !showed && PrefUtil.getBoolean("key_pref_" + "IS_NEW_USER_GUIDE", false)) {
                    setVisible(true)
                    showed = true
                    PreferenceUtils.putInt(
                        "create_friend_room_tip_count_${UserManager.currentUser.uid}",
                        count + 1
                    )
                }
                if (count >= 3) {
                    TipManager.setShowed(false)
                }
            }
        }
    }
}
