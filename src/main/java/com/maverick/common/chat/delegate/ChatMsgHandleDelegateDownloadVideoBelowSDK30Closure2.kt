/*
 * Finishes a video download on older SDK versions. A downloaded file is copied to a new .mp4 path
 * from AppFileStorage, and the user is told whether the copy worked. On success, the delegate is
 * asked to run a media scan on the copy. A null file counts as a failure.
 */
package com.maverick.common.chat.delegate

import com.blankj.utilcode.util.FileUtils
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R
import java.io.File

/**
 * 下载视频：SDK < 30
 */
class ChatMsgHandleDelegateDownloadVideoBelowSDK30Closure2(val delegate: ChatMsgHandleDelegate) : (File?, String) -> Unit {

    /**
     * @param fFile 下载出来的文件
     * @param filePath 下载路径
     */
    override fun invoke(fFile: File?, filePath: String) {
        if (fFile != null) {
            val downloadFile: String =
                AppFileStorage.createFilePath(".mp4")
            // The boolean returned by FileUtils.copy decides which toast follows.
            val copied = FileUtils.copy(fFile, File(downloadFile), CopyListeners)
            LogUtil.info(
                delegate.TAG,
                "downloadVideoBelowSDK30()---  from onlineUrl downloadFile = $downloadFile"
            )

            // Returning here skips the media scan, so no scan is requested for a file that was not
            // written.
            if (!copied) {
                StringToastHelper.showStringToast(
                    R.string.download_group_photo_failed_toast,
                    AppContext.context
                )
                return
            }
            // The success toast is shown only after the copy has succeeded.
            StringToastHelper.showStringToast(
                R.string.download_group_photo_success_toast,
                AppContext.context
            )
            // The scan targets the copied path, not fFile.
            delegate.notifyMediaScan(downloadFile)
        } else {
            StringToastHelper.showStringToast(
                R.string.download_group_photo_failed_toast,
                AppContext.context
            )
        }
    }
}
