/*
 * A no-argument function object that stops SoundCloud playback: it posts a NowPlayingEvent, stops
 * the controller, then resets the last media type and screen-share broadcaster id to 0.
 */
package com.maverick.soundcloud.widget

import com.maverick.base.modules.CommonModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.soundcloud.controller.SoundCloudUiController
import event.soundcloud.NowPlayingEvent
import playback.stopPlayback

internal class StopPlaybackAction(private val controller: SoundCloudUiController) :
    () -> Unit {

    override fun invoke() {
        RxBus.getInstance().post(NowPlayingEvent(false,true))
        controller.stopPlayback()
        CommonModule.service.setLastPlayMediaType(0)
        CommonModule.service.setLastShareScreenBroadcasterId(0)
    }
}
