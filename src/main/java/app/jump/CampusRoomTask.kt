/*
 * Runs a campus-room join when executed: the constructor arguments are copied into a
 * JoinRoomConfig and passed to joinRoomFromOutside under the page jumper's tag; campusId is only
 * written to the log.
 */
package app.jump

import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.util.LogUtil

/**
 * Same join as [ToRoomTask], for a campus room.
 */
class CampusRoomTask(
    private val pageJumper: PageJumpDelegate,
    private val sourceType: String,
    private val activityType: String,
    private val roomId: String,
    private val fromType: Int,
    private val toType: Int,
    private val campusId: Int
) : Runnable {

    override fun run() {
        LogUtil.info(pageJumper.tag, "toCampusRoom()---   campusId = $campusId  roomId = $roomId")
        // fromType becomes the invite flag and toType the seat type, while isCampusRoom(true)
        // marks the join as a campus room.
        joinRoomFromOutside(
            pageJumper.tag,
            JoinRoomConfig.Builder()
                .roomId(roomId)
                .invited(fromType)
                .seatType(toType)
                .isCampusRoom(true)
                .enterSource(sourceType)
                .enterActivity(activityType)
                .build()
        )
    }
}
