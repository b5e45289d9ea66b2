/*
 * Applies a user-search response to the fragment's view model when it still matches the input
 * typed by the user. The response is converted into User objects, which are appended to the online
 * list; the display items are then rebuilt and the error flag is cleared. The view model's
 * usersByUid, onlineUsers and searchError are the shared state.
 */
package com.maverick.search.fragment

import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.proto.LobbyProto
import com.maverick.search.viewmodel.SearchUserInServViewModel
import app.chat.CallSettings
import app.mapper.ProtoMapper

/**
 * searchInput is captured when this callback is created, so a reply to an older query can be
 * recognised and dropped.
 */
internal class SearchOnServFragmentSearchUserActionClosure1x1(
    private val fragment: SearchOnServFragment,
    private val searchInput: String
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val apiResult = result as ApiResult.Success<*>
        // Only apply results that still match the current search input
        if (SearchOnServFragment.getSearchInput(fragment).isNotEmpty()
            && searchInput == SearchOnServFragment.getSearchInput(fragment)
        ) {
            // If the fragment no longer has a view model, the response is discarded without any
            // change.
            val viewModel: SearchUserInServViewModel = fragment.viewModel ?: return
            for (u in (apiResult.data as LobbyProto.UserList).personsList) {
                // Users whose uid already has an entry in usersByUid are not added again.
                if (viewModel.usersByUid[u.uid] == null) {
                    val user = User().also {
                        it.uid = u.uid
                        it.nickname = u.nickname
                        it.username = u.username
                        it.profilePhoto = u.profilePhoto
                        it.handle = u.handle
                        it.relationship = u.relationship.toInt()
                        it.isAuthentication = u.isAuthentication
                        it.authenticationDesc = u.authenticationDesc
                        it.banType = u.banLevel
                        it.disableCalled = CallSettings.isCallDisabled(u)
                        it.lobbyBadgeList = ProtoMapper.toLobbyBadgeListJson(u.badgesList)
                        it.movingProfilePhoto = u.movingProfilePhoto
                        it.smallMovingProfilePhoto = u.smallMovingProfilePhoto
                        // Premium fields are set only when the proto carries premium data;
                        // otherwise they keep the User defaults.
                        if (u.hasPremium()) {
                            it.premiumBadge =
                                ProtoMapper.toLobbyBadgeJson(u.premium.badge)
                            it.premiumExpireAt = u.premium.expireAt.toLong()
                        }
                    }
                    viewModel.onlineUsers.add(user)
                }
            }
            // Rebuilt once, after the whole batch is added, rather than once per user.
            viewModel.buildDisplayItems()
            val searchError: MutableLiveData<Boolean> = viewModel.searchError
            // setValue on the main thread, postValue otherwise
            if (isMainThread()) {
                // False marks this search as having succeeded.
                searchError.value = false
            } else {
                searchError.postValue(false)
            }
        }
    }
}
