/*
 * Applies a loaded friend list to the profile fragment: the page count takes the list total, and
 * the user items are replaced by mapped entries before the profile items are redrawn.
 */
package com.maverick.profile.fragment

import android.util.Log
import com.maverick.base.proto.LobbyProto
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.extentions.refreshProfileItems
import app.mapper.ProtoMapper

internal class UserProfileFragmentLoadFriendListClosure(private val fragment: UserProfileFragment) : (LobbyProto.UserList) -> Unit {

  override fun invoke(list: LobbyProto.UserList) {
    Log.i(fragment.tagName, "loadFriendList: userId = ${fragment.userId} ${list.total}")
    fragment.pageState.count = list.total.toInt()
    // Clearing first makes each response replace the shown users rather than append to them.
    fragment.userItems.clear()
    fragment.userItems.addAll(list.personsList.map { user -> UserProfileItem(ProtoMapper.toUser(user)) })
    fragment.refreshProfileItems()
  }
}
