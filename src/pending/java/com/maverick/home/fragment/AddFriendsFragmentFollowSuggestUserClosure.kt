package com.maverick.home.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil

class AddFriendsFragmentFollowSuggestUserClosure(
        private val userPB: LobbyProto.UserPB,
        private val itemType: Int,
        private val fragment: AddFriendsFragment
) : () -> Unit {
    override fun invoke() {
        LogUtil.debug("onFollowViewClick======>${userPB.relationship}")
        // Only item types 3 and 10 trigger an action; for other types only the list refresh below
        // runs.
        when (itemType) {
            3 -> {
                fragment.viewModel.followUser(userPB)
            }
            10 -> {
                fragment.viewModel.acceptFollow(userPB)
            }
        }
        // The whole list is redrawn, because the affected row's position is not known here.
        fragment.addFriendsListAdapter.notifyDataSetChanged()
    }
}
