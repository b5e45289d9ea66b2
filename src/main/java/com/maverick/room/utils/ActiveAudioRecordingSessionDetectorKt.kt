/*
 * Builds an ActiveAudioRecordingSessionDetector whose callback sets the audio manager's mode each
 * time a recording configuration is reported. The mode comes from the current audio route and the
 * user's seat type, and it is written only when it differs from the current mode.
 */
@file:JvmName("ActiveAudioRecordingSessionDetectorKt")

package com.maverick.room.utils

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import com.maverick.base.kotlin_ext.SystemServiceExtKt
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room_ui.manager.RoomViewActionManagerImpl

fun createActiveAudioRecordingSessionDetector(roomViewActionManager: RoomUiDelegate): ActiveAudioRecordingSessionDetector {
    // The delegate must be a RoomViewActionManagerImpl, or this cast throws ClassCastException
    // before any detector is built.
    val roomManager = (roomViewActionManager as RoomViewActionManagerImpl).roomManager

    fun setAudioMode(config: AudioRecordingConfiguration?) {
        val PRE_CALL_AUDIO_MODE = AudioManager.MODE_IN_COMMUNICATION

        val EMPTY_AUDIO_MODE = AudioManager.MODE_NORMAL



        // Branch order matters: with A2DP on, the current mode is kept even if a wired headset is
        // also on. With only a headset, the mode is MODE_NORMAL. Otherwise seat type 1 gets
        // MODE_IN_COMMUNICATION.
        val newAudioMode = when {
            SystemServiceExtKt.getMAudioManager().isBluetoothA2dpOn -> SystemServiceExtKt.getMAudioManager().mode
            SystemServiceExtKt.getMAudioManager().isWiredHeadsetOn -> {
                EMPTY_AUDIO_MODE
            }
            else -> if (roomManager.mySeatType == 1) PRE_CALL_AUDIO_MODE else EMPTY_AUDIO_MODE
        }


        // Skipping the write when the mode already matches avoids setting the same mode again on
        // every callback.
        if (SystemServiceExtKt.getMAudioManager().mode != newAudioMode)
            SystemServiceExtKt.getMAudioManager().mode = newAudioMode
    }

    return ActiveAudioRecordingSessionDetector(roomViewActionManager) { recordConfig ->
        //detect and use the audioMode for the call
        setAudioMode(recordConfig)

    }
}
