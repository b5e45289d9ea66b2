/*
 * Passes suggested-item events only while the view model's flag is true; a flag with no value
 * counts as false.
 */
package com.maverick.soundcloud.controller

import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate

class ControllerFlagFilter(private val controller: SoundCloudUiController) : Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(item: MediaItemAddToSuggestedEvent): Boolean {
        return controller.viewModel.flag.value ?: false
    }
}
