/*
 * Controller extensions that connect the share-screen UI to the Agora RTC service and the screen
 * sharing client. Token refresh and share requests both go through
 * AgoraRtcService.renewScreenToken, whose success callback reads the newly stored screenToken and
 * hands it to the sharing service or helper. updateReceiverCanvas keeps one TextureView in the
 * receiver canvas bound to the host's remote video while viewModel.isSharing is true, and lowers
 * the host's volume during that time. When sharing is off, it clears the canvas.
 */
package com.maverick.sharescreen.ext

import android.os.RemoteException
import android.util.Log
import android.view.TextureView
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.lifecycleScope
import app.rtc.event.ShareScreenRequest
import com.maverick.agora.AgoraRtcService
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.lib.ScreenSharingClient
import com.maverick.sharescreen.widget.ShareScreenCanvasView
import io.agora.rtc.RtcEngine
import io.agora.rtc.video.VideoCanvas

var screenSharingUid: Long = 0

val ShareScreenUiController.roomHostUid get() = viewModel.broadcasterId

/**
 * Gives an empty string when the host has no seat.
 */
val ShareScreenUiController.hostNickname
    get() = viewModel.run { getSeat(broadcasterId)?.nickname ?: "" }

val ShareScreenUiController.isScreenSharingByMe2: Boolean
    get() =
        viewModel.let {
            // The result comes only from the room service; viewModel is not read.
            RoomModule.getService().isScreenSharingByMe()
        }

fun ShareScreenUiController.renewToken() {
    AgoraRtcService.renewScreenToken(fragment.lifecycleScope, roomId, {
        // The new token is pushed only while a sharing helper exists. A missing service or a
        // RemoteException is logged, and the service keeps its old token.
        if (screenSharingHelper != null) {
            val screenToken = AgoraRtcService.screenToken
            val service = ScreenSharingClient.service
            if (service != null) {
                try {
                    service.renewToken(screenToken)
                } catch (e: RemoteException) {
                    e.printStackTrace()
                    Log.e("a", Log.getStackTraceString(e))
                }
            } else {
                Log.e("a", "screen sharing service not exist")
            }
        }
    }, {
        LogUtil.debug("renewToken Failure $it")
    })
}


/**
 * The user asked to share the screen: fresh tokens are fetched for the room, then the sharing
 * service joins the room's channel with the screen token under the requested broadcaster uid.
 */
fun ShareScreenUiController.onRequestToShareScreen(request: ShareScreenRequest) {
    // Without a context, the request is dropped before any token fetch.
    val context = context ?: return
    AgoraRtcService.renewScreenToken(fragment.lifecycleScope, roomId, {
        // start runs only after the token renewal succeeds, so it receives the freshly stored
        // screenToken.
        screenSharingHelper?.start(
            context,
            roomId,
            AgoraRtcService.screenToken,
            request.openUid.toInt()
        )
    }, {
        LogUtil.debug("onRequestToShareScreen token failure $it")
    })
}

fun ShareScreenUiController.updateReceiverCanvas(needRestore: Boolean) {
    // needRestore empties the canvas first, so a fresh TextureView is created below instead of the
    // old one being reused.
    if (needRestore) {

        containerView.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas).removeAllViews()
    }
    if (viewModel.isSharing) {


        // While sharing, the host's volume is turned down to 10; the else branch restores it to
        // 100.
        AgoraRtcService.setRemoteUserVolume(roomHostUid, 10)

        containerView.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas)
            .apply {

                val inflatedView: TextureView
                // The first child is reused as the TextureView, so repeated calls do not stack new
                // views.
                if (this.childCount == 0) {
                    inflatedView = RtcEngine.CreateTextureView(this@updateReceiverCanvas.context)
                    addView(
                        inflatedView,
                        FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT,
                        )
                    )
                } else {
                    inflatedView = this.getChildAt(0) as TextureView
                }

                AgoraRtcService.rtcEngine?.setupRemoteVideo(
                    VideoCanvas(inflatedView, VideoCanvas.RENDER_MODE_FIT, roomHostUid)
                )
            }
    } else {
        AgoraRtcService.setRemoteUserVolume(roomHostUid, 100)
        containerView.findViewById<ShareScreenCanvasView>(R.id.viewReceiverCanvas).removeAllViews()
    }
    // Runs in both branches, after the canvas has been updated.
    screenSharingHelper?.refresh(context)
}

fun ShareScreenUiController.resetScreenSharing() {
    viewModel.apply {
        stopSharing()
    }
}
