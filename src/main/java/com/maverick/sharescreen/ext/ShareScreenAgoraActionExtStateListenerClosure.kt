/*
 * Receives callbacks from the screen sharing client and routes its errors, messages and token
 * events to the share-screen controller. Token expiry and error 110 both lead to renewToken.
 * Message 602 asks the media list service to start sharing and, on success, records the
 * broadcaster seat as the sharer. Data request 1 supplies the main pending intent.
 */
package com.maverick.sharescreen.ext

import android.content.Intent
import android.os.Message
import androidx.lifecycle.lifecycleScope
import app.rtc.event.BroadcastConfig
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.MediaListModule
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.LogUtil
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.lib.ScreenSharingClient
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import toast.ToastUtils

class ShareScreenAgoraActionExtStateListenerClosure(
    val controller: ShareScreenUiController
) : ScreenSharingClient.IStateListener {

    override fun onError(error: Int) {
        LogUtil.debugWithThread(ShareScreenUiController.tag, "ScreenSharingClient.IStateListener onError: $error")
        // Error -2 is only logged; any code other than -2 and 110 gets only the first log line.
        if (error == -2) {
            LogUtil.debugWithTag(ShareScreenUiController.tag, "client got SCREEN_ERROR_PERMISSION_DENIED")
        } else if (error == 110) {
            // retry with a fresh token after a short delay
            controller.fragment.lifecycleScope.launch {
                // The retry runs in the fragment's lifecycleScope, so it is cancelled if the
                // fragment's lifecycle is destroyed during the 5000 ms wait.
                delay(5000)
                controller.renewToken()
            }
        }
    }

    override fun onHandleMessage(message: Message) {
        when (message.what) {
            602 -> {
                MediaListModule.getService().tryScreenSharing({
                    // No share data is set when there is no broadcaster seat; the seat's
                    // broadcastId is narrowed to an Int.
                    controller.viewModel.broadcasterSeat?.let {
                        BroadcastConfig(
                            true,
                            broadcasterId = it.broadcastId.toInt()
                        ).let { broadcastConfig ->
                            controller.viewModel.updateShareData(broadcastConfig)
                            RoomAmp.reportShareScreen("")
                        }
                    }
                }, {
                    ToastUtils.showError(it)
                })
            }
        }
    }

    override fun onRetrieveDataWithIntent(message: Int, intent: Intent): Boolean {
        when (message) {
            1 -> {
                intent.putExtra(
                    "client_data_key_home_pending_intent",
                    MainModule.getService().getMainPendingIntent(controller.context)
                )
            }
            else -> {
                // Returning false tells the client that no data was added; only message 1 returns
                // true.
                return false
            }
        }
        return true
    }

    override fun onTokenWillExpire() {
        LogUtil.debugWithThread(ShareScreenUiController.tag, "ScreenSharingClient.IStateListener onTokenWillExpire")
        controller.renewToken()
    }
}
