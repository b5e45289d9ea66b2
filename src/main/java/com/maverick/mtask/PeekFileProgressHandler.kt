/*
 * An upload callback that, for each progress report, hands two closures to launchDbScope. The
 * first is built from the shared finish flag, the last-update time, the progress value, the
 * processor and the key; the second is built from the processor alone.
 */
package com.maverick.mtask

import com.maverick.base.upload.UploadCallback
import java.util.concurrent.atomic.AtomicReference

class PeekFileProgressHandler(
    private val finish: AtomicReference<Boolean?>,
    private val lastProgressUpdateTime: AtomicReference<Long?>,
    private val processor: PeekFileProcessor,
    private val paramKey: String,
) : UploadCallback {
    override fun progress(key: String, progress: Double) {
        launchDbScope(
            PeekFileProcessorUploadSourceUploadResultProgressHandlerProgressClosure1x1x1(finish, lastProgressUpdateTime, progress, processor, paramKey),
            PeekFileProcessorUploadSourceUploadResultProgressHandlerProgressClosure1x1x2(processor)
        )
    }
}
