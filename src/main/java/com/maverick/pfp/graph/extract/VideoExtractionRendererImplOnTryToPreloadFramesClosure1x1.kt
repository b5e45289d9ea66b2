/*
 * Coroutine body for preloading: it logs the head and tail values and the cache size, then asks
 * the renderer's decoder for more frames starting at the seek position. Unlike the missing-frame
 * body, it leaves the loader's last-load position and time unchanged.
 */
package com.maverick.pfp.graph.extract

import com.maverick.base.util.LogUtil
import app.decode.DecodeMoreFrames
import kotlinx.coroutines.CoroutineScope

internal class VideoExtractionRendererImplOnTryToPreloadFramesClosure1x1(
    private val head: Int,
    private val tail: Int,
    private val queue: VideoExtractionRenderer.FrameLoader,
    private val seekPos: Long,
    private val renderer: VideoExtractionRenderer
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.debugWithTag(
            "tag_of_extract",
            "load more frames onTryToPreloadFrames h=$head t=$tail  pqs=${queue.cachedFrames.size} pos=$seekPos"
        )
        renderer.decoder.dispatchTo(DecodeMoreFrames(seekPos))
    }
}
