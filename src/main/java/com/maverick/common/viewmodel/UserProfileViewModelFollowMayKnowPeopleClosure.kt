/*
 * No-op callback that accepts a UserPB and does nothing.
 */
package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto

object UserProfileViewModelFollowMayKnowPeopleClosure : (LobbyProto.UserPB) -> Unit {
    override fun invoke(it: LobbyProto.UserPB) {
    }
}
