/*
 * Answers permission checks outside any screen, through AppContext.context. Each public check
 * calls the private helper, which compares the system's answer with PERMISSION_GRANTED, and the
 * four differently named contacts checks just return hasContactsPermission.
 */
package com.maverick.base.util.permission

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.util.AppContext

/** Whether the app holds a runtime permission right now. */
object PermissionUtil {

    /**
     * A permission that was never requested, or was refused, yields false.
     */
    private fun granted(permission: String): Boolean =
        ContextCompat.checkSelfPermission(AppContext.context, permission) == PackageManager.PERMISSION_GRANTED

    @JvmStatic
    fun hasContactsPermission(): Boolean = granted(Manifest.permission.READ_CONTACTS)

    @JvmStatic
    fun isContactsPermissionGranted(): Boolean = hasContactsPermission()

    @JvmStatic
    fun isContactPermissionGranted(): Boolean = hasContactsPermission()

    @JvmStatic
    fun hasContactPermission(): Boolean = hasContactsPermission()

    @JvmStatic
    fun statusContact(): Boolean = hasContactsPermission()

    /**
     * Checks the microphone alone, so it can be true while isGranted is false.
     */
    @JvmStatic
    fun hasAudioPermission(): Boolean = granted(Manifest.permission.RECORD_AUDIO)

    /** Whether everything a room needs (microphone, nearby devices on Android 12+) is granted. */
    @JvmStatic
    fun isGranted(): Boolean = IRoomUIProvider.permissionsToRequest.all { granted(it) }
}
