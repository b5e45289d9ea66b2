/*
 * Handles a failed photo attempt by logging the exception message with the helper's current event
 * type, notifying delegates of a cancel or a failure, and then resetting the helper.
 */
package com.maverick.room_photo.utils

import com.maverick.base.util.LogUtil
import com.maverick.room_photo.exception.TakingPhotoCanceledException
import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperOnTakingPhotoFailedClosure2(
    private val exception: Throwable,
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        LogUtil.debugWithTag(
            "RoomPhotoHelper",
            "onTakingPhotoFailed--->${exception.message}---event.type=${helper.event?.type}"
        )
        // Only a TakingPhotoCanceledException counts as a cancel; any other throwable goes to
        // onTakingPhotoFailed2.
        if (exception is TakingPhotoCanceledException) {
            for (delegate in helper.delegates) {
                delegate.onTakingPhotoCanceled2()
            }
        } else {
            for (delegate in helper.delegates) {
                delegate.onTakingPhotoFailed2()
            }
        }
        // Reset runs after both branches, so delegates are notified before it.
        helper.reset()
    }
}
