package permission

import com.maverick.base.util.permission.PermissionUtil

/* Runtime permission checks reached through the class name (see PermissionUtil). */
object PermissionUtils {

    /** Whether the app may record audio (the microphone permission). */
    @JvmStatic
    fun hasMicPermission(): Boolean = PermissionUtil.hasAudioPermission()
}
