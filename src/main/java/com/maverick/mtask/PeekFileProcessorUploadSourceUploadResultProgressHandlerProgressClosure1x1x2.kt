/*
 * Handles an upload error: marks the processor's row failed, then prints the stack trace.
 */
package com.maverick.mtask

internal class PeekFileProcessorUploadSourceUploadResultProgressHandlerProgressClosure1x1x2(
    val processor: PeekFileProcessor
) : suspend (Throwable) -> Unit {

    override suspend fun invoke(throwable: Throwable) {
        processor.handleUploadException()
        throwable.printStackTrace()
    }
}
