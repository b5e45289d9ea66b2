/*
 * Builds the photo's seat list from at most nine speaker seats, puts the user's own seat in when
 * it is missing, then shares that list with the graph manager and its media source.
 */
package com.maverick.room_photo.utils

import com.maverick.room_photo.graph.capture.RoomPhotoSource
import kotlinx.coroutines.CoroutineScope

class RoomPhotoHelperTakingPhotoPreparedClosure2(
    private val helper: RoomPhotoHelper
) : suspend (CoroutineScope) -> Unit {
    /**
     * 9 || available speakers
     */
    override suspend fun invoke(scope: CoroutineScope) {
        helper.seats.clear()
        helper.seats.addAll(helper.seatsOfSpeakers().take(9).toList())

        // With nine speaker seats and none of them mine, the ninth is dropped and mySeat appended,
        // so the count stays nine; with no speakers, mySeat alone is added.
        if (helper.seats.all { !it.isMySeat() }) {
            helper.controller.roomBasicActions.mySeat?.let { it ->
                if (helper.seats.isNotEmpty()) helper.seats.removeLast()
                helper.seats.add(it)
            }

        }

        // The media source is cast to RoomPhotoSource, so any other source type throws here.
        helper.graphManager?.let { graphManager ->
            graphManager.seats = helper.seats
            (graphManager.graph.mediaSource as RoomPhotoSource).seatsSnapshot = graphManager.seats
        }
    }
}
