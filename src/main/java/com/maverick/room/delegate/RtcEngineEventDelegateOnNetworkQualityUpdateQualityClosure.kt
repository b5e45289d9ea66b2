/*
 * Maps a quality value to a level: 0–2 give 1, 3 gives 2, 4 gives 3, and anything else gives 4.
 */
package com.maverick.room.delegate

object RtcEngineEventDelegateOnNetworkQualityUpdateQualityClosure : (Int) -> Int {
    override fun invoke(quality: Int): Int =
        when (quality) {
            0, 1, 2 -> 1
            3 -> 2
            4 -> 3
            else -> 4
        }
}
