package com.maverick.base.widget.dialog

import android.content.Context
import com.maverick.lobby.R

/**
 * Asks the user to allow the microphone in the system settings: cancel, or settings (the
 * positive click, where the caller opens the app's settings page).
 */
class NeedAudioPermissionDialog(context: Context) : TwoButtonHintDialog(context) {

    fun showDialog(): NeedAudioPermissionDialog {
        showTexts(
            context.getString(R.string.microphone_permission_popup_title),
            context.getString(R.string.common_cancel),
            context.getString(R.string.settings_title)
        )
        return this
    }
}
