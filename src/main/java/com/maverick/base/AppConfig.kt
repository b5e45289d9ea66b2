package com.maverick.base

import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.util.AppContext
import java.io.File

/**
 * App-wide switches and local folders. Debug switches follow [AppEnvConfig]; the SoundCloud client
 * is configured through the system properties `app.soundcloud.clientId` and
 * `app.soundcloud.redirectUri`.
 */
object AppConfig {

    @JvmStatic
    val isDebug: Boolean get() = AppEnvConfig.isDebug

    @JvmField
    val DEBUG: Boolean = AppEnvConfig.isDebug
    @JvmField
    val DEBUG_MODE: Boolean = AppEnvConfig.isDebug
    val debugEnabled: Boolean get() = AppEnvConfig.isDebug

    /** Android 11 (API 30): scoped storage only, app-private folders from here on. */
    const val SDK_30: Int = 30
    const val sdk30: Int = SDK_30
    const val scopedStorageSdk: Int = SDK_30

    /** True while at least one activity of the app is started. */
    val isForeground: Boolean get() = MyActivityLifecycleCallback.isInForeground()

    /** In-app notification switch; push tokens are still uploaded while it is on. */
    @Volatile
    @JvmStatic
    var isNotificationEnabled: Boolean = true

    @JvmField
    val TERMS_URL: String = AppEnvConfig.TERMS_URL
    @JvmField
    val PRIVACY_POLICY_URL: String = AppEnvConfig.PRIVACY_POLICY_URL

    val SOUNDCLOUD_CLIENT_ID: String get() = System.getProperty("app.soundcloud.clientId") ?: ""
    val SOUNDCLOUD_REDIRECT_URI: String get() = System.getProperty("app.soundcloud.redirectUri") ?: ""

    private val storageRoot: File
        get() {
            val context = AppContext.context
            return context.getExternalFilesDir(null) ?: context.filesDir
        }

    /** Root folder of the app's own files. */
    val rootPath: String get() = storageRoot.absolutePath
    val basePath: String get() = rootPath
    val imageDir: String get() = File(storageRoot, "image").absolutePath
    val sendToDir: File get() = File(storageRoot, "sendto")

    /** Asset folder with the bundled group avatars and the folder they are copied to. */
    const val DOG_STORE: String = "dog"
    val DOG_DIR: String get() = File(storageRoot, DOG_STORE).absolutePath

    /** Bundled room background (asset) and its copy in the app's folder. */
    const val sourceFilePath: String = "background"
    val targetFilePath: String get() = File(storageRoot, sourceFilePath).absolutePath
}
