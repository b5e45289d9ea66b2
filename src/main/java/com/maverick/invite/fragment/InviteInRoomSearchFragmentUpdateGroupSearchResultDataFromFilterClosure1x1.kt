package com.maverick.invite.fragment

import com.maverick.base.proto.LobbyProto

/**
 * Results of a fallback search, paired with the input that filtered them.
 */
class InviteInRoomSearchFragmentUpdateGroupSearchResultDataFromFilterClosure1x1(private val fragment: InviteInRoomSearchFragment, private val searchInput: String) : Function1<List<LobbyProto.UserPB>, Unit> {
    override fun invoke(p1: List<LobbyProto.UserPB>) {
        fragment.updateSearchResultDataFromOnline(searchInput, p1)
    }
}
