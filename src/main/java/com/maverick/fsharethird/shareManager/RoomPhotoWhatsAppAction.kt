/*
 * Shares a room photo or video directly to WhatsApp with the same nickname caption as the
 * system-sheet share. The intent is limited to the WhatsApp package and launched only if something
 * resolves it. Nothing here catches exceptions, so errors from getUriForFile or startActivity
 * reach the caller.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File

class RoomPhotoWhatsAppAction(
    private val photoSavePath: String,
    private val activity: Activity,
    private val roomPhotoShareInfo: RoomPhotoShareInfo
) :
    Runnable {
    override fun run() {
        val imageFile = File(photoSavePath)
        if (imageFile.exists()) {
            val intent = Intent(Intent.ACTION_SEND)
            // Restricting the package keeps the share from offering other apps.
            intent.setPackage("com.whatsapp")
            val uriForFile = FileProvider.getUriForFile(
                activity,
                AppContext.getContext().packageName + ".fileprovider",
                imageFile
            )
            intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
            // The grant lets WhatsApp read the content URI for the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            intent.putExtra(
                Intent.EXTRA_TEXT,
                activity.getStringWithArgs(
                    R.string.groupphoto_sharing_sms,
                    UserManager.currentUser?.nickname ?: ""
                )
            )
            if (RoomPhotoShareManager.isVideoMedia(roomPhotoShareInfo)) {
                intent.type = "video/*"
            } else {
                intent.type = "image/*"
            }
            // When WhatsApp is not installed, nothing resolves, so the share is dropped without
            // any message.
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivity(intent)
            }
        } else {
            // A missing file is logged, with an error toast shown only in debug builds.
            LogUtil.d(RoomPhotoShareManager.TAG, "roomPhotoShareWithWhatsApp()---   imageFile is not exist")
            if (AppEnvConfig.isDebug) {
                ToastUtils.showErrorToast(AppContext.getContext(), "mageFile is not exist")
            }
        }
    }
}
