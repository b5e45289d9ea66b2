package mayknow

import com.maverick.base.entity.MayKnowBean
import com.maverick.base.proto.LobbyProto

/** A phone contact shown in "people you may know" (one who can be invited or called). */
class MayKnowContactFriend(val userPB: LobbyProto.UserPB) : MayKnowBean()
