/*
 * Tracks which seated user is currently speaking by sampling RTC volume reports at most once per
 * interval, caching that seat's photo, nickname and rtc uid.
 */
package com.maverick.room.delegate

import com.maverick.common.room.data.room_elements.Seat
import app.roomitem.VolumeInfo

class CurrentSpeakerUpdateDelegate(
    var lastProfilePhoto: String = "",
    var lastSeatNickname: String = "",
    var rtcUid: Long = -1,
    var lastUpdateTime: Long = 0,
    internal val intervalMillis: Long = 16,
) {

    private val roomManagerHolder = RoomManagerDelegate()
    private val roomManager by roomManagerHolder

    fun findCurrentSpeaker(list: ArrayList<VolumeInfo>, onFound: () -> Unit) {
        // Throttles work: with the default 16 ms interval, reports arriving 16 ms or less after
        // the last processed one are ignored, and 17 ms or more are handled.
        if (System.currentTimeMillis() - lastUpdateTime > intervalMillis) {
            // The loudest speaker above the volume threshold is the current one
            val seat = list.asSequence().filter { it.volume > 0.125f }.maxByOrNull { it.volume }
                ?.let { roomManager.getSeatByRtcUid(it.rtcUid) }

            // A null seat, from no entry above the threshold or no seat matching its uid, resets
            // the cache to empty strings and rtcUid -1.
            updateFromSeat(seat)

            if (seat != null) {
                onFound()
            }
            lastUpdateTime = System.currentTimeMillis()
        }
    }

    fun updateFromSeat(seat: Seat?) {
        if (seat != null) {
            lastProfilePhoto = seat.profilePhoto
            lastSeatNickname = seat.nickname
            rtcUid = seat.rtcUid
        } else {
            lastProfilePhoto = ""
            lastSeatNickname = ""
            rtcUid = -1
        }
    }

}
