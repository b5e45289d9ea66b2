package com.maverick.home.fragment

import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import homeitems.ListItem

class AddFriendsFragmentFollowSuggestUserClosure(
        private val userPB: LobbyProto.UserPB,
        private val itemType: Int,
        private val fragment: AddFriendsFragment
) : () -> Unit {
    override fun invoke() {
        LogUtil.debug("onFollowViewClick======>${userPB.relationship}")
        // itemType is the adapter position of the followed row; the row's kind decides which
        // held copy of the user takes the new relationship: an activity row (3) or a may-know
        // row (10). For other rows only the list refresh below runs.
        when (fragment.addFriendsListAdapter.data.getOrNull(itemType)?.itemType) {
            ListItem.TYPE_ACTIVITY -> {
                fragment.viewModel.updateAddFriendsData(userPB)
            }
            ListItem.TYPE_EXPLORE -> {
                fragment.viewModel.updateMayKnowFriendData(userPB)
            }
        }
        // The whole list is redrawn, because the affected row's position is not known here.
        fragment.addFriendsListAdapter.notifyDataSetChanged()
    }
}
