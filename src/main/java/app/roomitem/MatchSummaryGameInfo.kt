package app.roomitem

import com.maverick.base.database.entity.User
import com.maverick.base.entity.GameBean
import com.maverick.base.proto.LobbyProto

/**
 * Game row of the game summary: the game, the played time range, the players, the room's extra
 * info (youtube video json), the room title and the room's track.
 */
class MatchSummaryGameInfo(
    val game: GameBean?,
    val beginTime: Long?,
    val finishTime: Long?,
    val users: List<User>?,
    val extraInfo: String,
    val roomTitle: String,
    val track: LobbyProto.TrackPB?
) : HeaderItem() {
    val startTime: Long get() = beginTime ?: 0L
    val endTime: Long get() = finishTime ?: 0L
}
