/*
 * Sends a local video to an Instagram story through an explicit share action, exposing the file
 * through the app's FileProvider. A missing file is logged, with a toast in debug builds.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class InstagramStoryShareRunnable(
    val filePath: String,
    val activity: Activity
) : Runnable {
    override fun run() {
        val file = File(filePath)
        if (file.exists()) {
            val uriForFile = FileProvider.getUriForFile(
                AppContext.getContext(),
                AppContext.getContext().packageName + ".fileprovider",
                file
            )
            val intent = Intent("com.instagram.share.ADD_TO_STORY").apply {
                putExtra("source_application", AppContext.getContext().packageName)
                setDataAndType(uriForFile, "video/*")
                // Assigning flags replaces any earlier ones, which leaves only the read grant on
                // the content URI.
                flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            }
            // If no installed app handles this action, nothing starts and no error is shown.
            if (activity.packageManager.resolveActivity(intent, 0) != null) {
                activity.startActivity(intent)
            }
            // The file is marked cached whether or not Instagram was launched.
            CheckInPostShareManager.markFileCached(filePath)
        } else {
            LogUtil.info(CheckInPostShareManager.TAG, "shareCheckInPostWithInstagram()---   file is not exist")
            if (AppEnvConfig.isDebug) {
                ToastUtils.showShortToast(AppContext.getContext(), "file is not exist")
            }
        }
    }
}
