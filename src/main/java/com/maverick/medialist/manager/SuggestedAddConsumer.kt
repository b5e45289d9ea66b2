/*
 * Converts an add-to-suggested event to a media item and runs the manager's suggested-add action
 * on it. This happens only for YouTube items with a video or SoundCloud items with a track.
 */
package com.maverick.medialist.manager

import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.util.LogUtil
import app.event.MediaItemAddToSuggestedEvent
import io.reactivex.functions.Consumer

class SuggestedAddConsumer(private val manager: MediaListManager) : Consumer<Any?> {
    override fun accept(t1: Any?) {
        val s0 = t1 as MediaItemAddToSuggestedEvent
        val action = MediaListManagerOnMediaItemAddToSuggestedActionClosure(manager, s0)
        val item = manager.createMediaItem(s0.mediaItem(), false)
        // A null conversion result is ignored without logging.
        item?.let { mediaItem ->
            if (mediaItem is YouTubeItem) {
                mediaItem.video?.let { action(mediaItem) }
            } else if (mediaItem is SoundCloudItem) {
                mediaItem.track?.let { action(mediaItem) }
            } else {
                // Item types other than these two are logged and skipped.
                LogUtil.debugWithTag(manager.logTag, "unknown media type $item")
            }
        }
    }
}
