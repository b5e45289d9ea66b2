/*
 * Sets the audio mode each time a recording configuration is reported. With Bluetooth A2DP on it
 * keeps the current mode, with no wired headset in room type 1 it uses in-communication mode, and
 * otherwise normal mode.
 */
package com.maverick.room.ext

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import com.maverick.base.kotlin_ext.audioManager
import com.maverick.room.fragment.GameRoomFragment

class RoomFragmentExtCreateActiveAudioRecordingSessionDetectorClosure(private val fragment: GameRoomFragment) : Function1<AudioRecordingConfiguration, Unit> {
    override fun invoke(it: AudioRecordingConfiguration) {
        val mode = when {
            audioManager().isBluetoothA2dpOn -> audioManager().mode
            !audioManager().isWiredHeadsetOn && fragment.roomManager.roomType() == 1 -> AudioManager.MODE_IN_COMMUNICATION
            else -> AudioManager.MODE_NORMAL
        }

        // Assigning only on a difference means the A2DP case never writes the mode.
        if (audioManager().mode != mode) {
            audioManager().mode = mode
        }
    }
}
