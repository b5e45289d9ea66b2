/*
 * A Runnable that hands a saved local photo or video to Instagram's add-to-story intent, exposing
 * the file through this app's FileProvider. When the file is missing it only logs, and shows a
 * toast in debug builds.
 */
package com.maverick.fsharethird.shareManager

import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppConfig
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class InstagramStoryShareTask(
    val photoSavePath: String,
    val roomPhotoShareInfo: RoomPhotoShareInfo
) :
    Runnable {

    override fun run() {
        val file = File(photoSavePath)
        if (file.exists()) {

            // The authority must match a FileProvider declared for this package, or getUriForFile
            // throws IllegalArgumentException.
            val photoURI = FileProvider.getUriForFile(
                AppContext.getContext(),
                AppContext.getContext().packageName + ".fileprovider",
                file
            )
            val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                putExtra(
                    "source_application",
                    AppContext.getContext().packageName
                )
                if (RoomPhotoShareManager.isVideoMedia(roomPhotoShareInfo)) {
                    setDataAndType(photoURI, "video/*")
                } else {
                    setDataAndType(photoURI, "image/*")

                }
                // Assigning flags replaces any earlier ones, so the read grant must be set before
                // NEW_TASK is added. The grant lets Instagram read the content URI, and NEW_TASK
                // is needed because an application context, not an activity, starts it.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // If no installed app handles the intent, nothing is started and nothing is shown.
            if (AppContext.getContext().packageManager.resolveActivity(intent, 0) != null) {
                AppContext.getContext().startActivity(intent)
            }

        } else {
            LogUtil.dev(
                RoomPhotoShareManager.TAG, "roomPhotoShareWithInstagramStory()---   " +
                        "imageFile is not exist"
            )
            if (AppConfig.isDebug)
                ToastUtils.showToast(AppContext.getContext(), "mageFile is not exist")
        }
    }
}
