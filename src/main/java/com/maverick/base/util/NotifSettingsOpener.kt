package com.maverick.base.util

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

/**
 * Opens the system screen where the user turns the app's notifications on: the app's
 * notification settings where the device has them, otherwise the app's details page.
 */
object NotifSettingsOpener {

    private const val TAG = "NotifSettingsOpener"

    @JvmStatic
    fun open(activity: Activity?) {
        if (activity == null || activity.isFinishing) {
            return
        }
        val packageName = activity.packageName
        val notificationSettings = Intent().apply {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                action = Settings.ACTION_APP_NOTIFICATION_SETTINGS
                putExtra(Settings.EXTRA_APP_PACKAGE, packageName)
            } else {
                // Before Android 8 the same screen takes the package and uid as plain extras.
                action = "android.settings.APP_NOTIFICATION_SETTINGS"
                putExtra("app_package", packageName)
                putExtra("app_uid", activity.applicationInfo.uid)
            }
        }
        try {
            activity.startActivity(notificationSettings)
        } catch (e: ActivityNotFoundException) {
            LogUtil.info(TAG, "open()---  no notification settings screen, opening app details")
            try {
                activity.startActivity(
                    Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null))
                )
            } catch (e2: Exception) {
                LogUtil.info(TAG, "open()---  Exception = $e2")
            }
        } catch (e: SecurityException) {
            LogUtil.info(TAG, "open()---  Exception = $e")
        }
    }
}
