package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer as e_2

object TrackerResetConsumer : e_2<HeartBeatEvent> {
    override fun accept(t: HeartBeatEvent) {
        t.run {
            // The heartbeat's timing is not used; every event moves the checkpoint.
            SoundCloudPlaybackManager.trackerDelegate.updateCheckpoint()
        }
    }
}
