/*
 * Implements a no-argument function type, so an instance can be handed over as a callback that
 * reads this app's package name from the dialog's context.
 */
package com.maverick.invite.fragment

import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import com.maverick.base.util.AppContext
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R

// Opens this app's system details settings; shows a hint toast if that cannot be started.
internal class AddYourMayKnowFriendsDialogFragmentOnRequestPermissionsResultClosure2x1x1(private val activity: FragmentActivity, private val dialog: CommonHintDialog) : () -> Unit {
    override fun invoke() {
        // runCatching catches any exception from startActivity, such as no activity handling the
        // settings action, and shows the fallback toast instead of letting it propagate.
        kotlin.runCatching {
            activity.startActivity(Intent("android.settings.APPLICATION_DETAILS_SETTINGS").apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                // The package URI makes settings open this app's own details page.
                data = Uri.fromParts("package", dialog.context.packageName, null)
            })
        }.onFailure { StringToastHelper.showStringToast(R.string.permission_contacts_subtitle, AppContext.getContext()) }
    }
}
