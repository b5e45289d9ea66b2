/*
 * Bumps the player view model's counter when a suggested item's video data parses as a YouTube
 * video.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddToSuggestedEvent
import com.maverick.base.kotlin_ext.isMainThread
import io.reactivex.functions.Consumer
import app.mapper.TrackMapper

internal class VideoDataConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<MediaItemAddToSuggestedEvent> {

    override fun accept(e: MediaItemAddToSuggestedEvent) {

        val youtubeVideo = TrackMapper.parseYouTubeVideo(e.mediaItem.video.dataJson)
        // When parseYouTubeVideo returns null for the JSON, the event changes nothing.
        if (youtubeVideo != null) {
            val counter = uiController.playerViewModel.counter
            // An empty counter throws instead of starting at zero; main-thread calls set it at
            // once, and other threads post it.
            val count = counter.value
                ?: throw NullPointerException("MutableLiveData<${Int::class.javaObjectType}> not contain value.")
            if (isMainThread()) {
                counter.setValue(count + 1)
            } else {
                counter.postValue(count + 1)
            }
        }
    }
}
