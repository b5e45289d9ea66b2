/*
 * Filters suggested-media events, passing one on only while the controller's player view model
 * reports that it is playing; the event itself is not read.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate

internal class HasPlaybackPredicate(private val uiController: YouTubePlayerUiController) :
    Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(item: MediaItemAddToSuggestedEvent) : Boolean {
        return uiController.playerViewModel.isPlaying
    }
}
