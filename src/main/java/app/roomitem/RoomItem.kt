/*
 * List item describing a room with its game, users, video JSON, title and track; profile photos
 * map from the users, giving an empty list when users is null.
 */
package app.roomitem

import com.maverick.base.database.entity.User
import com.maverick.base.entity.GameBean
import com.maverick.base.proto.LobbyProto

class RoomItem(val gameBean: GameBean?,
               startTime: Long?,
               endTime: Long?,
               val users: List<User>?,
               val youtubeVideoJson: String = "",
               val roomTitle: String = "",
               val track: LobbyProto.TrackPB?) : BaseItem(){

    /**
     * Null start or end times fall back to the construction time.
     */
    val startTime = startTime ?: System.currentTimeMillis()
    val endTime = endTime ?: System.currentTimeMillis()

    fun getUserProfilePhotos(): List<String> {
        return users?.map { it.profilePhoto } ?: emptyList()
    }

}
