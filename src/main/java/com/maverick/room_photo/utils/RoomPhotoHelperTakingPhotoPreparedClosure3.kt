/*
 * Warms up and then starts the helper's graph manager, returning Unit once started and null when
 * there is no graph manager.
 */
package com.maverick.room_photo.utils

import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperTakingPhotoPreparedClosure3(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit? {
    override suspend fun invoke(scope: CoroutineScope): Unit? {
        helper.graphManager?.warmUp()
        val graphManager = helper.graphManager ?: return null
        graphManager.start()
        return Unit
    }
}
