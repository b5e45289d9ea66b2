package com.maverick.invite.fragment

import com.maverick.base.proto.LobbyProto

/**
 * Passes online group results back tagged with the query that produced them.
 */
class InviteInRoomSearchFragmentUpdateGroupSearchOnlineClosure1x1(private val fragment: InviteInRoomSearchFragment, private val q: String) : Function1<List<LobbyProto.UserPB>, Unit> {
    override fun invoke(p1: List<LobbyProto.UserPB>) {
        fragment.updateSearchResultDataFromOnline(q, p1)
    }
}
