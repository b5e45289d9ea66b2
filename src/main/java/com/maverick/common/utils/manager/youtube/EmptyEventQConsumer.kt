package com.maverick.common.utils.manager.youtube

import io.reactivex.functions.Consumer

/**
 * When the room's media queue is emptied (the room went away), the videos remembered for it are
 * dropped, so the next room starts from a clean play list.
 */
class EmptyEventQConsumer : Consumer<Any> {
    override fun accept(event: Any) {
        SearchYoutubeManager.playYoutubeList.clear()
        SearchYoutubeManager.playVideoMap.clear()
    }
}
