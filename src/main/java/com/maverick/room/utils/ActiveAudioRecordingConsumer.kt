package com.maverick.room.utils

import android.media.audiofx.AcousticEchoCanceler
import com.maverick.base.kotlin_ext.SystemServiceExtKt
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import io.reactivex.functions.Consumer

class ActiveAudioRecordingConsumer(val owner: ActiveAudioRecordingSessionDetector) :
    Consumer<HeartBeatEvent> {
    private var echoCanceler: AcousticEchoCanceler? = null

    override fun accept(t: HeartBeatEvent?) {

        try {

            //get all active audio recording configs
            val activeRecordingConfigurations =
                SystemServiceExtKt.getMAudioManager().activeRecordingConfigurations


            //get the first instance of an active AudioSession
            val activeRecordingConfiguration =
                activeRecordingConfigurations.firstOrNull()


            //if found,
            activeRecordingConfiguration?.let {


                //make fresh call to detect and assign crucial recording values
                if (owner.audioSessionId != activeRecordingConfiguration.clientAudioSessionId) {

                    //enable the AcousticEchoCanceler for the session
                    val roomManager = owner.roomViewActionManager.roomManager
                    val aec =
                        AcousticEchoCanceler.create(activeRecordingConfiguration.clientAudioSessionId)
                    if (aec != null) {
                        echoCanceler?.release()
                        echoCanceler = aec
                        aec.setEnabled(true)
                        owner.audioSessionId =
                            activeRecordingConfiguration.clientAudioSessionId
                    }

                }

                //call the config callback function after detecting an active call
                owner.configCallback?.invoke(activeRecordingConfiguration)

            }

        } catch (e: Throwable) {
            // Any failure, including a null audio manager list or AEC errors, is logged and
            // swallowed so the subscription is not terminated by onError.
            LogUtil.debugWithTag(owner.logTag, "detectActiveAudioRecordSessions aes $e")
        }
    }
}
