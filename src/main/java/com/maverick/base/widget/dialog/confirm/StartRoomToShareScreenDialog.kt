package com.maverick.base.widget.dialog.confirm

import android.content.Context
import com.maverick.base.widget.dialog.TwoButtonHintDialog
import com.maverick.lobby.R

/**
 * Screen sharing needs a room: asks whether to start one; the positive click starts the room in
 * screen-share mode.
 */
class StartRoomToShareScreenDialog(context: Context) : TwoButtonHintDialog(context) {

    fun showDialog(): StartRoomToShareScreenDialog {
        showTexts(
            context.getString(R.string.home_start_room_to_share_screen_popup),
            context.getString(R.string.common_cancel),
            context.getString(R.string.common_confirm)
        )
        return this
    }
}
