/*
 * No-op handler for a followed user; the UserPB is ignored.
 */
package com.maverick.common.viewmodel

import com.maverick.base.proto.LobbyProto.UserPB

internal object UserProfileViewModelFollowUserClosure : (UserPB) -> Unit {
    override fun invoke(user: UserPB) {
        // DO NOTHIGN
    }
}
