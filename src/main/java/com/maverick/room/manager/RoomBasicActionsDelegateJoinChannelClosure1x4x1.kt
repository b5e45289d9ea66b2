package com.maverick.room.manager

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.widget.dialog.NeedAudioPermissionDialog

// Opens the app's system settings page from the dialog's context so the audio permission can be granted.
internal class RoomBasicActionsDelegateJoinChannelClosure1x4x1(private val dialog: NeedAudioPermissionDialog) :
    Function0<Unit> {
    override fun invoke() {
        // Failures to launch settings are swallowed; the caller gets no signal either way.
        runCatching {
            with(dialog.context) {
                with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                    // Required when starting from a dialog context that may not be an activity.
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // The "package" scheme makes settings open this app's own details page.
                    data = Uri.fromParts("package", dialog.context.packageName, null)
                    startActivity(this)
                }
            }
        }
    }
}
