/*
 * Bumps the player view model's counter when an added item is not the YouTube item currently
 * playing.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import io.reactivex.functions.Consumer

internal class MediaItemChangeConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<MediaItemAddEvent> {

    override fun accept(e: MediaItemAddEvent) {
        val service = MediaListModule.getService()
        if (e.mediaItem.seqId != service.getCurrentPlayingMediaItem(LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE).seqId) {
            val counter = uiController.playerViewModel.counter
            // The counter must already hold a value; if it is empty the consumer throws
            // NullPointerException instead of starting from zero.
            val count = counter.value
                ?: throw NullPointerException("MutableLiveData<${Int::class.javaObjectType}> not contain value.")
            // setValue applies the update at once on the main thread, while postValue hands it to
            // the main thread from any other thread.
            if (isMainThread()) {
                counter.setValue(count + 1)
            } else {
                counter.postValue(count + 1)
            }

        }
    }
}
