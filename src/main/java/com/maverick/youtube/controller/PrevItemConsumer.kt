/*
 * Answers a previous-item request by calling the controller's previous-YouTube-item handler; the
 * request's contents are not used.
 */
package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestPrevMediaItem
import com.maverick.youtube.ext.onRequestPrevYouTubeItem
import io.reactivex.functions.Consumer

internal class PrevItemConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<RequestPrevMediaItem> {

    override fun accept(e: RequestPrevMediaItem) {
        uiController.onRequestPrevYouTubeItem()
    }
}
