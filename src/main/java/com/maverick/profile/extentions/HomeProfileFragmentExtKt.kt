/*
 * Loads friend and visitor data for the home profile screen and rebuilds the adapter's item list
 * from fragment state after each load.
 */
package com.maverick.profile.extentions

import com.maverick.base.kotlin_ext.observeLiveData
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.LogUtil
import com.maverick.profile.entity.ProfileSpacer
import com.maverick.profile.entity.UserProfileItem
import com.maverick.profile.fragment.HomeUserProfileFragment
import app.mapper.ProtoMapper

fun HomeUserProfileFragment.loadMyFriendList() {
    userProfileViewModel.fetchFriendList(
        userId = userId,
        onSuccess = { list ->
            val userList = list as LobbyProto.UserList
            userList.personsList.takeIf { it.isNotEmpty() }?.apply {
                userProfileViewModel.firstLoad = userList.moreData
            }
            LogUtil.info(
                tagName,
                "loadFriendList: userId = $userId ${userList.total}"
            )

            this@loadMyFriendList.pageState.count = userList.total.toInt()
            this@loadMyFriendList.userItems.clear()
            this@loadMyFriendList.userItems.addAll(userList.personsList.map { user ->
                UserProfileItem(ProtoMapper.toUserWithFlag(user))
            })
            refreshProfileItems()
        }
    )
}

fun HomeUserProfileFragment.loadVisitors() {
    observeLiveData(userVisitorViewModel.getVisitor(userId)) {
        profileState.userList = it
        refreshProfileItems()
    }
}

/**
 * Rebuilds the list in a fixed order: header, optional visitor block, page state, spacer, then
 * friend rows.
 */
fun HomeUserProfileFragment.refreshProfileItems() {
    userProfileAdapter.apply {
        clear()
        items.add(this@refreshProfileItems.headerItem)
        // The visitor block is added only when visitor data has been set and has at least one
        // person.
        if (profileState.userList != LobbyProto.UserList.getDefaultInstance()) {
            profileState.takeIf {
                it.userList.personsList.isNotEmpty()
            }?.apply {
                items.add(this@refreshProfileItems.profileState)
            }
        }
        items.add(this@refreshProfileItems.pageState)
        items.add(ProfileSpacer())
        items.addAll(this@refreshProfileItems.userItems)
        notifyDataSetChanged()
    }
}
