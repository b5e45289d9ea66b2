/*
 * For each heartbeat it receives, it updates the playback manager's tracker checkpoint; none of
 * the event's fields are used.
 */
package com.maverick.soundcloud.manager

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

object TrackerResetConsumer : Consumer<HeartBeatEvent> {
    override fun accept(t: HeartBeatEvent) {
        t.run {
            SoundCloudPlaybackManager.trackerDelegate.updateCheckpoint()
        }
    }
}
