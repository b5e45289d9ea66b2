/*
 * Turns a ghost record map entry into its rtc uid key as text.
 */
package com.maverick.room.manager

object RtcRoomManagerDelegateRetrieveGhostRtcUidsWithNoSeatGivenClosure1x2x1 : (Map.Entry<Long, Any?>) -> String {
    override fun invoke(it: Map.Entry<Long, Any?>): String {
        return it.key.toString()
    }
}
