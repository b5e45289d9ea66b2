/*
 * Follow-result callback for a new follower. It casts the argument to LobbyProto.UserPB and shows
 * the followed toast only when RoomModeUtils.isAudienceOrSpeaker accepts the relationship as an
 * Int.
 */
package com.maverick.explore.delegate

import android.content.Context
import com.maverick.base.proto.LobbyProto
import com.maverick.lobby.R
import app.room.mode.RoomModeUtils
import toast.ToastUtils

internal class ExploreClickDelegateOnFollowNewFollowerClickClosure(
    private val context: Context
) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        p1 as LobbyProto.UserPB
        if (RoomModeUtils.isAudienceOrSpeaker(p1.relationship.toInt())) {
            ToastUtils.show(context, context.getString(R.string.followed_toast))
        }
    }
}
