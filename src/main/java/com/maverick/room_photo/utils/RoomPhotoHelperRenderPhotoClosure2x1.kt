/*
 * Hides the countdown on each of the helper's delegates, in list order, when run as a suspend
 * block.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperRenderPhotoClosure2x1(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.hideCountDown()
        }
    }
}
