package com.maverick.room.manager

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import community.banner.HomeNavigator

// Opens the app's system settings page from the current activity so the camera permission can be granted.
internal class RoomBasicActionsDelegateJoinChannelClosure1x3x1(private val dialog: NeedCameraPermissionDialog) :
    Function0<Unit> {
    override fun invoke() {
        // Any failure, such as no settings activity or no current activity, is swallowed, so the
        // dialog action simply does nothing.
        runCatching {
            val activity = HomeNavigator.activity
            with(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)) {
                // Needed because the settings screen opens as a separate task from the settings
                // app.
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package is taken from the dialog's context, while the launch uses the
                // navigator's activity.
                data = Uri.fromParts("package", dialog.context.packageName, null)
                activity.startActivity(this)
            }
        }
    }
}
