/*
 * A no-argument callback that builds an app-details settings intent for the package taken from the
 * dialog's context. It starts the intent from HomeNavigator's activity with
 * FLAG_ACTIVITY_NEW_TASK.
 */
package com.maverick.home.fragment

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.widget.dialog.NeedCameraPermissionDialog
import community.banner.HomeNavigator

/**
 * 打开 App 详情设置页，失败时忽略
 */
internal class HomeFragmentOnViewCreatedClosure1x1x1(private val dialog: NeedCameraPermissionDialog) : () -> Unit {
    override fun invoke() {
        try {
            val activity = HomeNavigator.activity
            val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.fromParts("package", dialog.context.packageName, null)
            activity.startActivity(intent)
        } catch (t: Throwable) {
        }
    }
}
