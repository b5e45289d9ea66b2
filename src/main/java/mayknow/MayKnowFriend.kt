package mayknow

import com.maverick.base.entity.MayKnowBean
import com.maverick.base.proto.LobbyProto

/**
 * A recommended user in "people you may know": the user, their position in the recommendation
 * list as reported back, and the scene and trace info of the recommendation (both passed on when
 * the profile is opened or the user followed).
 */
class MayKnowFriend(
    val userPB: LobbyProto.UserPB,
    val recommendUserReportPos: Int = 0,
    val sceneId: String = "-101",
    val traceInfo: String = ""
) : MayKnowBean() {

    val user: LobbyProto.UserPB
        get() = userPB

    val position: Int
        get() = recommendUserReportPos

    val traceInfos: String
        get() = traceInfo
}
