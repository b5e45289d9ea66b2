/*
 * Collects metadata for the rear video, the front video and a bundled ending clip, and appends the
 * three to the delegate's videoMetaData in that order.
 */
package com.maverick.peek.shared

import android.media.MediaExtractor
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import com.maverick.multimedia.media.utils.VideoMetaDataProviderDelegate
import kotlinx.coroutines.CoroutineScope

internal class PeekSharedVideoDelegateResetVideoSourcesClosure2(
    private val rearVideoPath: String,
    private val frontVideoPath: String,
    private val delegate: PeekSharedVideoDelegate
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val metaDataProvider = VideoMetaDataProviderDelegate()
            val rearVideoMetaData = metaDataProvider.extractMetaData(rearVideoPath)
            val frontVideoMetaData = metaDataProvider.extractMetaData(frontVideoPath)
            // The ending clip is a raw resource, so it is read through a MediaExtractor given a
            // file descriptor instead of a path.
            var e = MediaExtractor()
            val endingVideoMetaData = try {
                AppContextHolder.getContext().resources.openRawResourceFd(
                    R.raw.dualcam_share_ending_android
                ).use { afd -> e.setDataSource(afd) }
                metaDataProvider.readMetaData(e, "")
            } finally {
                e.release()
            }

            delegate.videoMetaData.addAll(
                listOf(
                    rearVideoMetaData,
                    frontVideoMetaData,
                    endingVideoMetaData
                )
            )
        } catch (e: Throwable) {
            // Any failure is only printed. Because addAll runs last, nothing is appended unless
            // all three reads succeed.
            e.printStackTrace()
        }
    }
}
