/*
 * Sends a room photo or video to an Instagram story with a sticker layered on top. The sticker and
 * the media are both exposed as FileProvider content URIs. The launch uses the application
 * context, and only the media file's existence is checked. No exception is caught here, so
 * failures from getUriForFile propagate to whoever runs this action.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class RoomPhotoInstagramStoryAction(
    private val stickerPath: String,
    private val roomPhotoShareInfo: RoomPhotoShareInfo,
    private val activity: Activity
) :
    Runnable {
    override fun run() {
        // The sticker URI is built before the media check and without checking that stickerPath
        // exists.
        val stickerUri = FileProvider.getUriForFile(
            AppContext.getContext(),
            AppContext.getContext().packageName + ".fileprovider",
            File(stickerPath)
        )
        val mediaFile = File(roomPhotoShareInfo.mediaUrl)
        if (mediaFile.exists()) {
            val mediaUri = FileProvider.getUriForFile(
                AppContext.getContext(),
                AppContext.getContext().packageName + ".fileprovider",
                mediaFile
            )
            val intent = Intent("com.instagram.share.ADD_TO_STORY")
            intent.putExtra("source_application", AppContext.getContext().packageName)
            if (RoomPhotoShareManager.isVideoMedia(roomPhotoShareInfo)) {
                intent.setDataAndType(mediaUri, "video/*")
            } else {
                intent.setDataAndType(mediaUri, "image/*")
            }
            // The sticker travels as an extra, outside the intent data.
            intent.putExtra("interactive_asset_uri", stickerUri)
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // FLAG_GRANT_READ_URI_PERMISSION covers the intent data but not URIs in extras, so
            // Instagram's package is granted read access to the sticker explicitly.
            activity.grantUriPermission("com.instagram.android", stickerUri, Intent.FLAG_GRANT_READ_URI_PERMISSION)
            // Without a resolving activity the share silently does nothing.
            if (AppContext.getContext().packageManager.resolveActivity(intent, 0) != null) {
                AppContext.getContext().startActivity(intent)
            }
        } else {
            LogUtil.d(RoomPhotoVotingShareManager.TAG, "roomPhotoShareWithInstagramStory()---   imageFile is not exist")
            if (AppEnvConfig.isDebug) {
                ToastUtils.showErrorToast(AppContext.getContext(), "mageFile is not exist")
            }
        }
    }
}
