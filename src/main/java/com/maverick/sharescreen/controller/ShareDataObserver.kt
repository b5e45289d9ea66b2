/*
 * Reacts to each BroadcastConfig change. When this user is the sharer, enabling stamps the shared
 * screenSharingUid with the wall-clock time, sends message 100 to the sharing service when a
 * helper exists and mutes the room host's audio. Disabling stops the helper and may clear the
 * stamp. Otherwise the receiver canvas is refreshed with false.
 */
package com.maverick.sharescreen.controller

import android.os.Message
import android.os.RemoteException
import android.util.Log
import androidx.lifecycle.Observer
import app.rtc.event.BroadcastConfig
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.modules.MainModule
import com.maverick.sharescreen.ext.isScreenSharingByMe2
import com.maverick.sharescreen.ext.roomHostUid
import com.maverick.sharescreen.ext.screenSharingUid
import com.maverick.sharescreen.ext.updateReceiverCanvas
import com.maverick.sharescreen.lib.ScreenSharingHelper

class ShareDataObserver(val owner: ShareScreenUiController) : Observer<BroadcastConfig> {
    override fun onChanged(data: BroadcastConfig) {
        if (owner.isScreenSharingByMe2) {
            if (data.enabled) {
                screenSharingUid = System.currentTimeMillis()
                if (owner.screenSharingHelper != null) {
                    val message = Message.obtain()
                    message.what = 100
                    val service = ScreenSharingHelper.screenSharingService
                    // A missing service is only logged; the host audio is still muted below.
                    if (service != null) {
                        try {
                            service.handleMessage(message)
                        } catch (e: RemoteException) {
                            e.printStackTrace()
                            Log.e("a", Log.getStackTraceString(e))
                        }
                    } else {
                        Log.e("a", "screen sharing service not exist")
                    }
                }
                AgoraRtcService.rtcEngine?.apply {
                    muteRemoteAudioStream(owner.roomHostUid, true)
                }
            } else {
                // While the app is in the background, a foreground service is started before the
                // helper is stopped.
                if (AppForegroundTracker.isInBackground) {
                    MainModule.getService().startForegroundService(
                        owner.context
                    )
                }
                owner.screenSharingHelper?.stop(owner.context)
                val uptimeMillis = System.currentTimeMillis()
                // The stamp is cleared only if more than 1000 ms have passed since it was set:
                // enabled at 5000 and disabled at 5600 keeps it, while disabled at 6200 resets it
                // to 0.
                if (uptimeMillis - screenSharingUid > 1000) {
                    if (screenSharingUid > 0) {
                        screenSharingUid = 0
                    }
                }

            }
        } else {
            owner.updateReceiverCanvas(false)
        }
    }

}
