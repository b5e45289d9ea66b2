package com.maverick.common.profile.repository

import com.maverick.base.proto.LobbyProto

/** Posted on the RxBus after a follow or unfollow; [user] carries the new relationship. */
class FollowEvent(val user: LobbyProto.UserPB)
