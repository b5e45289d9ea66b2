package com.maverick.youtube.controller

import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate as g_2

internal class HasPlaybackPredicate(private val uiController: YouTubePlayerUiController) :
    g_2<MediaItemAddToSuggestedEvent> {

    /**
     * Passes events only while the player view model reports playback.
     */
    override fun test(item: MediaItemAddToSuggestedEvent) : Boolean {
        return uiController.playerViewModel.isPlaying
    }
}
