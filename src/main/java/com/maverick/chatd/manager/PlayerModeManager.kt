/*
 * Routes audio output for the whole process through the platform AudioManager according to the
 * chosen play mode, but only while playback has marked the manager active. Callers set playMode
 * and active and then call applyPlayMode. release clears active, drops audio focus and sets the
 * mode back to normal.
 */
package com.maverick.chatd.manager

import android.content.Context
import android.media.AudioManager
import com.maverick.base.kotlin_ext.SystemServiceUtil
import com.maverick.base.kotlin_ext.audioManager

object PlayerModeManager {
    var playMode: PlayMode = PlayMode.Speaker
    var active: Boolean = false

    fun applyPlayMode() {
        // A mode chosen while nothing plays, such as on a headset plug, is only stored and takes
        // effect at the next applyPlayMode after active is set.
        if (!active) return
        when (playMode) {
            PlayMode.Speaker -> {
                (SystemServiceUtil.getSystemServiceOrThrow(
                    Context.AUDIO_SERVICE,
                    "null cannot be cast to non-null type android.media.AudioManager"
                ) as AudioManager).apply {
                    mode = AudioManager.MODE_NORMAL
                    isSpeakerphoneOn = true
                }
            }
            PlayMode.Headset -> {
                // Headset leaves the audio mode as it is and only turns speakerphone off.
                audioManager().isSpeakerphoneOn = false
            }
            PlayMode.Receiver -> {
                // Speakerphone off together with in-communication mode sends output to the
                // earpiece.
                audioManager().isSpeakerphoneOn = false
                audioManager().mode = AudioManager.MODE_IN_COMMUNICATION
            }
        }
    }

    fun release() {
        active = false
        audioManager().abandonAudioFocus(null)
        audioManager().mode = AudioManager.MODE_NORMAL
    }

    enum class PlayMode {
        Speaker, Headset, Receiver
    }
}
