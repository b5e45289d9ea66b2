/*
 * Callback for a finished save that ignores the path it receives and only shows the
 * download-success toast, using the application context rather than an activity.
 */
package com.maverick.common.chat.delegate

import com.maverick.base.util.AppContext
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R

object ChatMsgHandleDelegateDownloadVideoAboveSDK30Closure2 : (String) -> Unit {
    /**
     * @param filePath 返回文件path
     */
    override fun invoke(filePath: String) {
        StringToastHelper.showStringToast(
            R.string.download_group_photo_success_toast,
            AppContext.context
        )
    }
}
