package com.maverick.room.utils

import android.media.AudioManager
import android.media.AudioRecordingConfiguration
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.maverick.base.kotlin_ext.SystemServiceExtKt
import com.maverick.base.kotlin_ext.ViewExtCalls
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.room.manager.RoomUiDelegate
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

/*
    This class is intended to detect the audioSessionId so that we can enable the AcousticEchoCanceler for the specific audio session
 */
class ActiveAudioRecordingSessionDetector(
    val roomViewActionManager: RoomUiDelegate,
    val configCallback: ((AudioRecordingConfiguration) -> Unit)?
) :
    DefaultLifecycleObserver {
    val logTag = "ActiveAudioRecordingSessionDetector"
    /**
     * Holds -1 until a session gets an AcousticEchoCanceler; the consumer compares against it so
     * each new session id is handled once.
     */
    var audioSessionId: Int = -1
    private val recordingCallback = RecordingConfigCallback()
    private var subscription: Disposable? = null

    init {

        // Registering in init means onCreate and onDestroy follow the fragment's view lifecycle; the
        // detector must be built before that lifecycle reaches CREATED for the callbacks to run in
        // order.
        roomViewActionManager.fragment.viewLifecycleOwner.lifecycle.addObserver(this)
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
        SystemServiceExtKt.getMAudioManager()
            .registerAudioRecordingCallback(recordingCallback, ViewExtCalls.handler)

        // Only heartbeats whose count is a positive multiple of 1000 reach the consumer, so active
        // recordings are polled at that interval, not on every beat.
        subscription = RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(CountMilestoneFilter.instance)
            .subscribe(ActiveAudioRecordingConsumer(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Disposing before unregistering stops any further polling once the fragment is gone.
        subscription?.dispose()
        subscription = null
        SystemServiceExtKt.getMAudioManager()
            .unregisterAudioRecordingCallback(recordingCallback)
        if (!roomViewActionManager.roomManager.isRoomMinimized()) {
        }
    }

    /**
     * Registered so the audio manager reports recording changes on the shared handler; the body
     * does nothing, and detection relies on heartbeat polling instead.
     */
    class RecordingConfigCallback : AudioManager.AudioRecordingCallback() {
        override fun onRecordingConfigChanged(configs: MutableList<AudioRecordingConfiguration>?) {

        }
    }


}
