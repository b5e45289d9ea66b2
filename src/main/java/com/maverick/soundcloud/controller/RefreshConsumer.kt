/*
 * Asks the controller to update its view on each heartbeat it receives, with no filtering of its
 * own.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.util.HeartBeatEvent
import io.reactivex.functions.Consumer

internal class RefreshConsumer(
    private val controller: SoundCloudUiController
) : Consumer<HeartBeatEvent> {

    override fun accept(item: HeartBeatEvent) {
        controller.updateView()
    }
}
