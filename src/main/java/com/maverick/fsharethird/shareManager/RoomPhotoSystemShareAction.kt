/*
 * Shares a room photo or video through the system share sheet, with a caption built from the
 * current user's nickname. It turns the saved file into a FileProvider content URI, picks the MIME
 * type with RoomPhotoShareManager.isVideoMedia and launches a chooser from the given activity. Any
 * exception during this is caught and logged under RoomPhotoShareManager's tag. A missing file is
 * logged, with an error toast in debug builds only.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.kotlin_ext.getStringWithArgs
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.lobby.R
import toast.ToastUtils
import java.io.File

class RoomPhotoSystemShareAction(private val photoSavePath: String, private val activity: Activity,private val roomPhotoShareInfo :RoomPhotoShareInfo) :
    Runnable {
    override fun run() {
        runCatching {
            val logTag = RoomPhotoShareManager.TAG
            // Logging the path first makes a missing or wrong save location visible before the
            // existence check.
            LogUtil.d(logTag, "roomPhotoShareWithSystemSheetAction()---   photoSavePath = $photoSavePath")
            val imageFile = File(photoSavePath)
            if (imageFile.exists()) {
                LogUtil.d(logTag, "roomPhotoShareWithSystemSheetAction()---   imageFile is exist")
                val intent = Intent(Intent.ACTION_SEND)
                // If the file lies outside the provider's configured paths, this throws and ends
                // up in onFailure.
                val uriForFile = FileProvider.getUriForFile(
                    activity,
                    AppContext.getContext().packageName + ".fileprovider",
                    imageFile
                )
                intent.putExtra(Intent.EXTRA_STREAM, uriForFile)
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                // With no current user, the nickname argument is an empty string, so the caption
                // is still formatted.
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
                // Chooser titled with the literal "Share".
                activity.startActivity(Intent.createChooser(intent, "Share"))
            } else {
                LogUtil.d(logTag, "roomPhotoShareWithSystemSheetAction()---   imageFile is not exist")
                if (AppEnvConfig.isDebug) {
                    ToastUtils.showErrorToast(AppContext.getContext(), "mageFile is not exist")
                }
            }
        }.onFailure {
            CacheErrorLogger.logError(it, "roomPhotoShareWithSystemSheetAction()---   exception = ", RoomPhotoShareManager.TAG)
        }
    }
}
