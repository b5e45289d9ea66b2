/*
 * Listens for headset plug broadcasts and switches PlayerModeManager to the matching play mode. It
 * applies the mode at once, which has an effect only while playback is active.
 */
package com.maverick.chatd.manager

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.maverick.base.util.AppPrefs

class PlayerModeManagerInitClosure : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == Intent.ACTION_HEADSET_PLUG) {
            // The state extra is 0 when the headset is unplugged and 1 when it is plugged in; a
            // missing extra counts as unplugged, and other values are ignored.
            when (intent.getIntExtra("state", 0)) {
                0 -> {
                    PlayerModeManager.playMode =
                        if (AppPrefs.getBool("key_audio_play_is_speaker_on", true)) {
                            PlayerModeManager.PlayMode.Speaker
                        } else {
                            PlayerModeManager.PlayMode.Receiver
                        }
                    PlayerModeManager.applyPlayMode()
                }
                1 -> {
                    PlayerModeManager.playMode = PlayerModeManager.PlayMode.Headset
                    PlayerModeManager.applyPlayMode()
                }
            }
        }
    }

}
