/*
 * Logs upload progress at a limited rate. Each call takes the latest fraction, skips logging once
 * finish is true, and records the log time. The two AtomicReferences are shared between calls, so
 * calls within 100 ms of the last log are dropped.
 */
package com.maverick.mtask

import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference

internal class PeekFileProcessorUploadSourceUploadResultProgressHandlerProgressClosure1x1x1(
    val finish: AtomicReference<Boolean?>,
    val lastProgressUpdateTime: AtomicReference<Long?>,
    val percent: Double,
    val processor: PeekFileProcessor,
    val paramKey: String
) : suspend () -> Unit {

    override suspend fun invoke() {
        // Logs at most every 100 ms; the upload stage covers 45 progress points
        if (finish.get() != true && System.currentTimeMillis() - (lastProgressUpdateTime.get() ?: 0L) >= 100L) {
            // Truncates, so percent 0.5 logs 22 and 1.0 logs 45.
            val progress = (percent * 45).toInt()
            LogUtil.info(PeekFileProcessor.TAG, "upload()---  upload percent: mediaFile: ${processor.param.mediaFilePath}, taskKey: ${paramKey}: " + ", percent: $progress")
            lastProgressUpdateTime.set(System.currentTimeMillis())
        }
    }
}
