/*
 * Calls onCountDownRestore on every delegate of the helper, in list order; the coroutine scope
 * argument is ignored.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperStartCountingDownClosure2x1(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.onCountDownRestore()
        }
    }
}
