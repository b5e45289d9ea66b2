/*
 * Lets a suggested-media event through only when the YouTube media list fragment is absent from
 * the parent fragment manager of the controller's fragment; the event is not read.
 */
package com.maverick.youtube.controller

import app.event.MediaItemAddToSuggestedEvent
import com.maverick.base.modules.MediaListModule
import com.maverick.base.proto.LobbyProto
import io.reactivex.functions.Predicate

internal class MediaListAbsentPredicate(private val uiController: YouTubePlayerUiController) :
    Predicate<MediaItemAddToSuggestedEvent> {

    override fun test(item: MediaItemAddToSuggestedEvent): Boolean {
        return !MediaListModule.getService().isMediaListFragmentExist(
            LobbyProto.MediaType.MEDIA_TYPE_YOUTUBE,
            uiController.fragment.parentFragmentManager
        )
    }


}
