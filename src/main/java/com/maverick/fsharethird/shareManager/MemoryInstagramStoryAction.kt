/*
 * Shares a memory video to an Instagram story. It exposes the local file through the app's
 * FileProvider authority (package name plus ".fileprovider") and launches Instagram's ADD_TO_STORY
 * intent from the application context. A missing file is logged, with an error toast in debug
 * builds only.
 */
package com.maverick.fsharethird.shareManager

import android.content.Intent
import androidx.core.content.FileProvider
import com.maverick.base.AppEnvConfig
import com.maverick.base.entity.MemoryShareInfo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import toast.ToastUtils
import java.io.File

class MemoryInstagramStoryAction(private val memoryShareInfo: MemoryShareInfo) : Runnable {
    override fun run() {
        val videoFile = File(memoryShareInfo.shareVideoPath)
        if (videoFile.exists()) {
            val uriForFile = FileProvider.getUriForFile(
                AppContext.getContext(),
                AppContext.getContext().packageName + ".fileprovider",
                videoFile
            )
            val intent = Intent("com.instagram.share.ADD_TO_STORY")
            intent.putExtra("source_application", AppContext.getContext().packageName)
            intent.setDataAndType(uriForFile, "video/*")
            // Assigning flags replaces any earlier ones, so NEW_TASK must be added afterwards; it
            // is required because the launch uses a non-Activity context.
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // Without a resolving activity, for example when Instagram is absent, nothing is
            // launched and nothing is reported.
            if (AppContext.getContext().packageManager.resolveActivity(intent, 0) != null) {
                AppContext.getContext().startActivity(intent)
            }
        } else {
            LogUtil.d(MemoryShareManager.logTag, "memoriesShareWithInstagramStory()---   videoFile is not exist")
            if (AppEnvConfig.isDebug) {
                ToastUtils.showErrorToast(AppContext.getContext(), "videoFile is not exist")
            }
        }
    }
}
