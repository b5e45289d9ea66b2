/*
 * Runs after the camera saves a picture. It hands the file path to SnapUtil.downloadAboveSDK30,
 * and the first callback opens the send-to screen with the picture's path and size plus the source
 * and recipients the fragment was launched with. The second callback clears the view model's title
 * and hint flag.
 */
package com.maverick.snap_ui.ext

import android.net.Uri
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.kotlin_ext.isAboveSDK30
import com.maverick.base.modules.SendToModule
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.LogUtil
import com.maverick.snap_ui.fragment.SnapFragment
import com.maverick.snap_ui.util.SnapUtil
import java.io.File

fun SnapFragment.onFileSaved(uri: Uri) {
    // A Uri without a path does nothing.
    uri.path?.let { path ->
        SnapUtil.downloadAboveSDK30(
            this,
            path,
            {
                val size = File(it.path).length()
                LogUtil.info(
                    "snap_camera",
                    "onFileSaved file=$path fileSize=$size w=${it.width} h=${it.height}"
                )
                // Recipients default to an empty list when the fragment had no SendToDataEntity
                // argument.
                val temp = SendToDataEntity(
                    fromSource = sendToDataEntity?.fromSource,
                    userGroupList = sendToDataEntity?.userGroupList ?: arrayListOf(),
                    path = it.path,
                    width = it.width,
                    height = it.height
                )
                activity?.let { SendToModule.getService().launchSendToActivity(it, temp) }
                ChatAmp.chatSnapEnterSendToReport()
            }
        ) {
            // setValue is used on SDK 30 and above, and postValue below it, which may be called
            // from any thread.
            if (isAboveSDK30()) viewModel.title.setValue("") else viewModel.title.postValue("")
            if (isAboveSDK30()) viewModel.state.hintShown.setValue(false) else viewModel.state.hintShown.postValue(
                false
            )
        }
    }
}
