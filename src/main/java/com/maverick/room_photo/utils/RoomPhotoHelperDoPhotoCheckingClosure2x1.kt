/*
 * Forwards a finished photo-check result by calling onTakingPhotoResult on each of the helper's
 * delegates in list order; the scope argument is unused.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope
import room.photo.model.TakingPhotoResult

class RoomPhotoHelperDoPhotoCheckingClosure2x1(
    private val helper: RoomPhotoHelper,
    private val result: TakingPhotoResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.onTakingPhotoResult(result)
        }
    }
}
