/*
 * Suspend function object that calls onTakingPhotoPrepared on each of the helper's delegates, in
 * iteration order, when invoked.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope

internal class RoomPhotoHelperTakingPhotoPreparedClosure4(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.onTakingPhotoPrepared()
        }
    }
}
