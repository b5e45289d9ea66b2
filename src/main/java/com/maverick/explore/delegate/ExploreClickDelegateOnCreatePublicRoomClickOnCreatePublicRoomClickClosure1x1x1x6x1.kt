/*
 * Opens the system application-details settings screen for this app's own package.
 */
package com.maverick.explore.delegate

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.component.BaseActivity

internal class ExploreClickDelegateOnCreatePublicRoomClickOnCreatePublicRoomClickClosure1x1x1x6x1(
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The URI has the form package:<packageName> and picks which app's details screen opens; a
        // context that is not a BaseActivity throws ClassCastException here.
        val uri: Uri = Uri.fromParts("package", (context as BaseActivity).packageName, null)
        intent.data = uri
        context.startActivity(intent)
    }
}
