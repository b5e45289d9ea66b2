/*
 * Adapts a failure handler: the Throwable is discarded and onFailure is invoked.
 */
package com.maverick.sendto.viewmodel

class SendToViewModelLoadDataClosure4(
    private val onFailure: () -> Unit
) : suspend (Throwable) -> Unit {
    override suspend fun invoke(e: Throwable) {
        onFailure.invoke()
    }
}
