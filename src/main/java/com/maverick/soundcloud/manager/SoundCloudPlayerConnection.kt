/*
 * Connects the bound SoundCloud player service to the playback manager. On connect, it wraps the
 * binder, registers the manager's multimedia listener and publishes the player in ServiceHolder.
 * On disconnect, it unregisters that listener and clears the reference. Failures in either step
 * are only logged.
 */
package com.maverick.soundcloud.manager

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import com.maverick.base.util.LogUtil
import com.maverick.soundcloud.ISoundCloudPlayer

class SoundCloudPlayerConnection : ServiceConnection {

    override fun onServiceConnected(componentName: ComponentName, binder: IBinder) {
        kotlin.runCatching {
            val player = ISoundCloudPlayer.PlayerStub.asInterface(binder)
            // Registration comes before publishing, so if it throws, ServiceHolder.service keeps
            // its previous value.
            player.registerCallback(SoundCloudPlaybackManager.multimediaListener)
            ServiceHolder.service = player
        }.onFailure {
            LogUtil.debugWithTag(TAG, "onServiceConnected $it")
        }
    }

    override fun onServiceDisconnected(componentName: ComponentName) {
        kotlin.runCatching {
            // If the service was already null, unregistering is skipped and only the clear below
            // runs.
            ServiceHolder.service?.let {
                it.unregisterCallback(SoundCloudPlaybackManager.multimediaListener)
            }
            ServiceHolder.service = null
        }.onFailure {
            LogUtil.debugWithTag(TAG, "onServiceDisconnected $it")
        }
    }

    companion object {
        private const val TAG = "SoundCloudPlayerConnection"
    }
}
