/*
 * Passes a suggested-item event only when the media list service reports no SoundCloud media list
 * fragment under the controller's parentManager.
 */
package com.maverick.soundcloud.controller

import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Predicate

class NoMediaListFragmentFilter(private val controller: SoundCloudUiController) : Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(event: MediaItemAddToSuggestedEvent): Boolean {
        // The result is negated, so true means no such fragment exists.
        return !MediaListModule.getService()
            .isMediaListFragmentExist(LobbyProto.MediaType.MEDIA_TYPE_SOUNDCLOUD, controller.parentManager)
    }
}
