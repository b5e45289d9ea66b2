/*
 * Wraps a RoomCallPushData with a timestamp that defaults to construction time.
 */
package call

import com.maverick.common.call.data.RoomCallPushData

data class RoomCallPushDataSticky(
    val data: RoomCallPushData,
    val timestamp: Long = System.currentTimeMillis()
)
