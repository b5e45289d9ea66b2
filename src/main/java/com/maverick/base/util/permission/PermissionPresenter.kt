package com.maverick.base.util.permission

import android.Manifest
import com.maverick.base.modules.room_ui.IRoomUIProvider
import pub.devrel.easypermissions.EasyPermissions

/**
 * Routes the system's permission answers of a screen to its [callbacks] through EasyPermissions,
 * which calls onPermissionsGranted / onPermissionsDenied.
 */
class PermissionPresenter(val callbacks: PermissionCallbacks) {

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, callbacks)
    }

    companion object {
        /** What creating a room needs: the microphone, plus nearby devices from Android 12. */
        @JvmField
        val PERMISSIONS: Array<String> = IRoomUIProvider.permissionsToRequest

        /** What recording a voice message needs. */
        @JvmField
        val RECORD_PERMISSIONS: Array<String> = arrayOf(Manifest.permission.RECORD_AUDIO)
    }
}
