/*
 * Hands the stored photo result to every delegate of the helper through onCompleteTakingPhoto2, in
 * list order; the coroutine scope passed in is not used.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope
import room.photo.model.TakingPhotoResult

class RoomPhotoHelperOnTakingPhotoCompletedClosure2x1(
    private val helper: RoomPhotoHelper,
    private val result: TakingPhotoResult
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.onCompleteTakingPhoto2(result)
        }
    }
}
