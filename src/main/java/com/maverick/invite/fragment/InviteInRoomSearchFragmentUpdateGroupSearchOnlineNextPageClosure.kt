package com.maverick.invite.fragment

import android.text.TextUtils
import android.view.View
import android.widget.EditText
import com.maverick.base.proto.LobbyProto
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.TitleItem
import com.maverick.lobby.R

class InviteInRoomSearchFragmentUpdateGroupSearchOnlineNextPageClosure(private val fragment: InviteInRoomSearchFragment) : Function1<List<LobbyProto.UserPB>, Unit> {
    override fun invoke(groupUserList: List<LobbyProto.UserPB>) {
        // This is cleared before the input check, so a dropped page still ends the pending state.
        fragment.searchPending = false
        val searchInput = (fragment.view?.findViewById<View>(R.id.etInput) as EditText).text.toString()
        // Drop the page if the input changed while it was loading
        if (!TextUtils.isEmpty(searchInput) && searchInput == fragment.searchQuery) {
            // Computed before this page is added. It is true when an earlier member is already in
            // userByUid, meaning the title row was shown.
            val titleShown = fragment.groupMembers.any { !TextUtils.isEmpty(it.uid) && fragment.userByUid[it.uid] != null }
            if (groupUserList.isNotEmpty()) {
                fragment.groupMembers.addAll(groupUserList)
                fragment.nowGroupMembersCount = fragment.groupMembers.size
            }
            val items = ArrayList<LobbyItem>()
            val memberItems = ArrayList<LobbyUserInfo>()
            for (user in fragment.groupMembers) {
                // Members with an empty uid are skipped. For example, a page of three where one
                // uid is already shown adds two rows.
                if (!TextUtils.isEmpty(user.uid) && fragment.userByUid[user.uid] == null) {
                    val item = LobbyUserInfo(user)
                    item.selected = true
                    memberItems.add(item)
                    fragment.userByUid[user.uid] = user
                }
            }
            // The title row is added once, with the first page that contributes new members.
            if (memberItems.isNotEmpty()) {
                val title = fragment.getString(R.string.room_invite_group_members)
                if (!titleShown) items.add(TitleItem(title))
                items.addAll(memberItems)
                fragment.displayItems.addAll(items)
            }
            fragment.updateSearchResultDataFromOnline(fragment.searchQuery, fragment.searchResultUsers)
        }
    }
}
