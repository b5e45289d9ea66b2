/*
 * Handles the result of a video download on newer SDK versions. A non-null file leads to saving
 * the given path as an MP4 through AppFileStorage, with the success toast shown from the save
 * callback. A null file shows the failure toast.
 */
package com.maverick.common.chat.delegate

import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R
import java.io.File

/**
 * 下载视频：SDK >= 30
 */
class ChatMsgHandleDelegateDownloadVideoAboveSDK30Closure3(val delegate: ChatMsgHandleDelegate) : (File?, String) -> Unit {

    /**
     * @param fFile 下载出来的文件
     * @param filePath 下载路径
     */
    override fun invoke(fFile: File?, filePath: String) {
        if (fFile != null) {
            LogUtil.info(
                delegate.TAG,
                "downloadVideoAboveSDK30()---   from online "
            )

            // The path argument is what gets saved, not fFile. The success toast depends on
            // saveFile calling this lambda back, not on invoke returning.
            AppFileStorage.saveFile(
                filePath,
                "video/mp4",
                {
                    StringToastHelper.showStringToast(
                        R.string.download_group_photo_success_toast,
                        AppContext.context
                    )
                }
            )
        } else {
            // A null file is treated as a failed download.
            StringToastHelper.showStringToast(
                R.string.download_group_photo_failed_toast,
                AppContext.context
            )
        }
    }
}
