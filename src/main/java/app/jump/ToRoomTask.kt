package app.jump

import com.maverick.base.modules.room.JoinRoomConfig

/**
 * Joins [roomId] once posted: [fromType] is the invite flag and [toType] the seat type; the
 * source and activity names go to the room-entry report.
 */
class ToRoomTask(
    private val pageJumper: PageJumpDelegate,
    private val sourceType: String,
    private val activityType: String,
    private val roomId: String,
    private val fromType: Int,
    private val toType: Int
) : Runnable {

    override fun run() {
        joinRoomFromOutside(
            pageJumper.tag,
            JoinRoomConfig.Builder()
                .roomId(roomId)
                .invited(fromType)
                .seatType(toType)
                .enterSource(sourceType)
                .enterActivity(activityType)
                .build()
        )
    }
}
