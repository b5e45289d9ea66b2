/*
 * Acts as an RxJava consumer that asks the explore view model to fetch media to continue for the
 * event's video id, passing an empty string when the video or its id is null.
 */
package com.maverick.explore.extention

import app.event.FetchMediaContinueVideoEvent
import com.maverick.explore.fragment.ExploreFragment

class YouTubeVideoSelectHandler(@JvmField val fragment: ExploreFragment) : io.reactivex.functions.Consumer<FetchMediaContinueVideoEvent> {
    override fun accept(event: FetchMediaContinueVideoEvent) {
        fragment.exploreViewModel.getMediaToContinue(event.youtubeVideo?.id ?: "")
    }
}
