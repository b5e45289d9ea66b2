/*
 * Coroutine body for a frame missing from the cache. It logs the cache size and asks the
 * renderer's decoder for more frames starting at the seek position. It then stamps the loader with
 * that position and the current uptime in milliseconds.
 */
package com.maverick.pfp.graph.extract

import android.os.SystemClock
import com.maverick.base.util.LogUtil
import app.decode.DecodeMoreFrames
import kotlinx.coroutines.CoroutineScope

internal class VideoExtractionRendererImplOnEncounterMissingFrameClosure1x1(
    private val queue: VideoExtractionRenderer.FrameLoader,
    private val seekPos: Long,
    private val renderer: VideoExtractionRenderer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.debugWithTag(
            "tag_of_extract",
            "load more frames onEncounterMissingFrame pqs=${queue.cachedFrames.size} pos=$seekPos"
        )
        renderer.decoder.dispatchTo(DecodeMoreFrames(seekPos))
        queue.lastLoadTimestampUs = seekPos
        queue.lastLoadTimeMs = SystemClock.uptimeMillis()
    }
}
