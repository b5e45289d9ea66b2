/*
 * Opens the system app-details settings screen for this app so the user can grant the storage
 * permission. If the screen cannot be started, it falls back to a toast.
 */
package com.maverick.common.chat.delegate

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.maverick.base.component.BaseActivity
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import toast.ToastUtils

/**
 * 打开应用详情页
 */
class ChatMsgHandleDelegateRequestWriteStoragePermissionClosure1x1x1(val activity: BaseActivity, val dialog: CommonHintDialog) : () -> Unit {
    override fun invoke() {
        try {
            val intent =
                Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // A package URI built from the dialog context's package name selects which app's page
            // opens.
            intent.data = Uri.fromParts("package", dialog.context.packageName, null)
            activity.startActivity(intent)
        } catch (e: Throwable) {
            // Any Throwable from building or starting the intent ends here.
            ToastUtils.show(dialog.context,dialog.context.getString(R.string.system_need_photos_permission))
        }
    }
}
