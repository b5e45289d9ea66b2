/*
 * Answers a next-item request by running the controller's next-YouTube-item handler with false and
 * true; the request itself is not read.
 */
package com.maverick.youtube.controller

import com.maverick.base.modules.medialist.RequestNextMediaItem
import com.maverick.youtube.ext.onRequestNextYouTubeItem
import io.reactivex.functions.Consumer

internal class NextItemConsumer(private val uiController: YouTubePlayerUiController) :
    Consumer<RequestNextMediaItem> {

    override fun accept(e: RequestNextMediaItem) {
        uiController.onRequestNextYouTubeItem(false, true)
    }
}
