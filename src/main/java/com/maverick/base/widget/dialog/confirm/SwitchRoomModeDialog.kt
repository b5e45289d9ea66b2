package com.maverick.base.widget.dialog.confirm

import android.content.Context
import com.maverick.base.widget.dialog.TwoButtonHintDialog
import com.maverick.lobby.R

/**
 * Asks whether to switch the room to another media mode (music, video, screen share) when
 * something else is playing; the positive click switches.
 */
class SwitchRoomModeDialog(context: Context) : TwoButtonHintDialog(context) {

    fun showDialog(msg: String): SwitchRoomModeDialog {
        showTexts(
            msg,
            context.getString(R.string.common_cancel),
            context.getString(R.string.room_switch_to_button)
        )
        return this
    }
}
