package com.maverick.invite.fragment

import com.maverick.base.proto.LobbyProto

/**
 * Delivers offline group-member results for the query that started the request.
 */
class InviteInRoomSearchFragmentInitInput1_1(private val fragment: InviteInRoomSearchFragment, private val searchInput: String) : Function1<List<LobbyProto.UserPB>, Unit> {
    override fun invoke(p1: List<LobbyProto.UserPB>) {
        fragment.updateSearchResultDataFromOnline(searchInput, p1)
    }
}
