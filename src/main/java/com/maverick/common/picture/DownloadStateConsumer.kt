/*
 * Refreshes the controller's download state on heartbeat events. On positive multiples of 1000, it
 * acts only when the adapter has items and the current chat is a downloadable video. It then asks
 * VideoCacheManager whether that video URL is cached and passes the answer to showDownload.
 */
package com.maverick.common.picture

import com.maverick.base.util.HeartBeatEvent
import com.maverick.common.picture.utils.MediaTypeUtils
import com.maverick.common.picture.widget.PlayerControllerView
import com.maverick.lobby.R
import app.videocache.VideoCacheManager

internal class DownloadStateConsumer(private val activity: PictureClientPreviewActivity) :
    io.reactivex.functions.Consumer<HeartBeatEvent> {
    override fun accept(event: HeartBeatEvent) {
        // Counts 1000 and 2000 pass, while 0 and 1500 are skipped, so the cache lookup runs only
        // on every thousandth beat.
        if (event.count % 1000 == 0 && event.count > 0 && activity.adapter.data.isNotEmpty() && activity.getCurrentChat() != null) {
            if (MediaTypeUtils.isVideo(activity.getCurrentChat()!!) && activity.previewMediaData.canDownload) {
                val path = activity.getCurrentChat()!!.mediaInfo?.video ?: ""
                val isDownload = VideoCacheManager.isCached(path)
                activity.findViewById<PlayerControllerView>(R.id.viewPlayerController).showDownload(isDownload)
            }
        }
    }

}
