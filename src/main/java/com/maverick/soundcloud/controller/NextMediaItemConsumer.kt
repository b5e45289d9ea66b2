/*
 * Stops playback through the given UI controller each time a next-media-item request arrives. The
 * request's contents are not read.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import io.reactivex.functions.Consumer
import playback.PlaybackStopper

class NextMediaItemConsumer(private val controller: SoundCloudUiController) : Consumer<RequestNextMediaItem> {
    override fun accept(
        it: RequestNextMediaItem,
    ) {
        PlaybackStopper.stop(controller)
    }
}
