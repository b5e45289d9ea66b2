/*
 * Stateless callback for the older-SDK download route that shows the download-failed toast from
 * the application context through one shared object.
 */
package com.maverick.common.chat.delegate

import com.maverick.base.util.AppContext
import com.maverick.chat.controller.StringToastHelper
import com.maverick.lobby.R

/**
 * 下载视频：SDK < 30
 */
object ChatMsgHandleDelegateDownloadVideoBelowSDK30Closure3 : () -> Unit {
    override fun invoke() {
        StringToastHelper.showStringToast(
            R.string.download_group_photo_failed_toast,
            AppContext.context
        )
    }
}
