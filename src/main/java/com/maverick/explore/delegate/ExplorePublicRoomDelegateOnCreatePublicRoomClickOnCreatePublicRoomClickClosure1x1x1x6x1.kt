/*
 * Opens the system app-details settings page for this app's package, for example so the user can
 * change its permissions. The stored context must be a BaseActivity, or the cast throws
 * ClassCastException.
 */
package com.maverick.explore.delegate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.component.BaseActivity

class ExplorePublicRoomDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x6x1(private val context: Context) : () -> Unit {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        // The flag lets startActivity run from the stored context with the settings page in a new
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri = Uri.fromParts("package", (context as BaseActivity).packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
