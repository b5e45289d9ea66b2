/*
 * Opens the system app-details settings screen for this app, so the user can change its
 * permissions or other settings there.
 */
package com.maverick.explore.viewmodels

import android.content.Context
import android.content.Intent
import android.net.Uri
import com.maverick.base.component.BaseActivity

class OpenAppSettingsAction(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent()
        intent.action = "android.settings.APPLICATION_DETAILS_SETTINGS"
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The context must be a BaseActivity or this cast throws; the package URI tells settings
        // which app to show.
        val uri = Uri.fromParts("package", (context as BaseActivity).packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
