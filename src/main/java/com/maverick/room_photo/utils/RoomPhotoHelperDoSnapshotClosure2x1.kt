/*
 * Tells each of the helper's delegates to start a snapshot, in list order, when run as a suspend
 * block.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperDoSnapshotClosure2x1(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        for (delegate in helper.delegates) {
            delegate.startSnapshot()
        }
    }
}
