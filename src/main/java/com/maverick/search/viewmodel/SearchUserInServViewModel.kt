/*
 * Searches in two stages: local chat threads are matched by pinyin name and turned into group or
 * user items, while a server user search runs in a coroutine and hands its reply to the caller.
 * buildDisplayItems merges the local items with onlineUsers into one flat list of titles, rows and
 * spacers and publishes it through searchResults. searchUserOnline maps a server reply into User
 * objects. Failed server calls set searchError. followUser is independent of the search state and
 * reports the new relationship from the follow reply.
 */
package com.maverick.search.viewmodel

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.search.SearchBottomSpace
import com.maverick.base.entity.search.SearchItemData
import com.maverick.base.entity.search.SearchLocalGroupData
import com.maverick.base.entity.search.SearchLocalUserData
import com.maverick.base.entity.search.SearchLocalUserTitle
import com.maverick.base.entity.search.SearchOnlineUserTitle
import com.maverick.base.entity.search.SearchTwoSessionSpace
import com.maverick.base.entity.search.SearchUserData
import com.maverick.base.http.ApiService
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.StringUtils
import com.maverick.base.util.chat.ChatType
import com.maverick.base.widget.dialog.confirm.showBannedUserFollowTipDialog
import com.maverick.common.profile.repository.getFollowRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import app.chat.CallSettings
import app.mapper.ProtoMapper

class SearchUserInServViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Filled with the users of matched local chats, keyed by uid; neither clearSearch nor
     * searchAllUser clears it, so entries persist across searches.
     */
    val usersByUid = ConcurrentHashMap<String, User>()
    val searchResults = MutableLiveData<ArrayList<SearchItemData>>()
    val searchError = MutableLiveData<Boolean>()
    /**
     * Cleared and refilled on every rebuild, and this same instance is what searchResults receives
     * each time.
     */
    val displayItems = java.util.ArrayList<SearchItemData>()
    private val localUsers = mutableListOf<User>()
    internal val onlineUsers = mutableListOf<User>()
    private val localGroups = mutableListOf<Group>()
    private val localItems = mutableListOf<SearchItemData>()
    private val chatThreadAction = ChatThreadModule.service.getChatThreadAction()

    /**
     * Calls onSuccess on Main with the first returned person's relationship; a failed reply or an
     * empty persons list calls nothing.
     */
    fun followUser(context: Context, user: User, confirmed: Boolean, needReportAmp: Boolean, onSuccess: (follow: Int) -> Unit, onFollowTipDialogClickNo: () -> Unit) {
        launch(block = {
            val result = getFollowRepository().follow(
                user.uid, "Search", confirmedForNSFW = confirmed,
                needReportAmp = needReportAmp
            ) {
                // Choosing Yes repeats the follow with confirmed set to true and needReportAmp set
                // to false, and gives the repeat an empty No handler.
                showBannedUserFollowTipDialog(context, onYes = {
                    followUser(context, user, true, false, onSuccess) { }
                }, onNo = {
                    onFollowTipDialogClickNo()
                })
            }
            if (result is ApiResult.Success) {
                if (result.data.personsList.size > 0) {
                    withContext(Dispatchers.Main) {
                        onSuccess(result.data.personsList[0].relationship.toInt())
                    }
                }
            }

        })
    }

    /**
     * Resets all local and online lists, rebuilds the display from local chat threads, then starts
     * the server search.
     */
    fun searchAllUser(q: String, onSuccess: (ApiResult.Success<LobbyProto.UserList>) -> Unit) {
        onlineUsers.clear()
        localItems.clear()
        localUsers.clear()
        localGroups.clear()
        // Matches on the thread's display name; a null thread list gives no local items.
        var result = chatThreadAction.getChatThreads()?.mainChats?.filter { thread ->
            val name = thread.name
            // Both the thread name and the query go through pinyin conversion and lowercasing,
            // then a substring test.
            StringUtils.getPinYin(name).lowercase().contains(StringUtils.getPinYin(q).lowercase())
        }?.map { it }
        result?.forEach { chat ->
            if (chat.chatType == ChatType.GROUP_CHAT.value) {
                val group = GroupModule.service.getGroupById(chat.targetId)
                localGroups.add(group)
                localItems.add(SearchLocalGroupData(group))
            } else {
                val localUser = AppUserManager.getUserById(chat.targetId, false)
                usersByUid[localUser.uid] = localUser
                localUsers.add(localUser)
                localItems.add(SearchLocalUserData(localUser))
            }
        }
        // Local matches are published at once, before the network call, so they show without
        // waiting for the server.
        buildDisplayItems()

        launch({
            // This reply is not merged into the display here; it only reaches the onSuccess
            // callback.
            val searched = withContext(Dispatchers.IO) { ApiService.defaultApi.searchUsers(q) }
            val result = processApiResponse(searched)
            if (result is ApiResult.Success) {
                onSuccess(result)
            } else if (result is ApiResult.Failure) {
                // LiveData.setValue is only allowed on the main thread, so other threads use
                // postValue.
                if (isMainThread()) searchError.value = true else searchError.postValue(true)
            }
        }, null)
    }

    /**
     * Builds the list in a fixed order: local title, local items, spacer, online title, online
     * users, then a bottom spacer if either section had rows. For example, 2 local items and no
     * online users give 5 rows: title, 2 items, spacer, bottom spacer. With both sections empty,
     * an empty list is published.
     */
    fun buildDisplayItems() {
        displayItems.clear()
        var hasItems = false
        if (localItems.isNotEmpty()) {
            displayItems.add(SearchLocalUserTitle())
            displayItems.addAll(localItems)
            displayItems.add(SearchTwoSessionSpace())
            hasItems = true
        }
        if (onlineUsers.isNotEmpty()) {
            displayItems.add(SearchOnlineUserTitle())
            onlineUsers.forEach { user ->
                displayItems.add(SearchUserData(user))
            }
            hasItems = true
        }
        if (hasItems) {
            displayItems.add(SearchBottomSpace())
        }

        if (isMainThread()) searchResults.value = displayItems else searchResults.postValue(displayItems)
    }

    /**
     * Empties every result list and publishes the empty list, e.g. when the input is cleared.
     */
    fun clearSearch() {
        onlineUsers.clear()
        localItems.clear()
        localUsers.clear()
        localGroups.clear()
        buildDisplayItems()
    }

    /**
     * Server-side user search for [q]; an unsuccessful reply gives an empty list and sets
     * searchError.
     */
    suspend fun searchUserOnline(q: String): List<User> {
        val searched = withContext(Dispatchers.IO) { ApiService.defaultApi.searchUsers(q) }
        val result = processApiResponse(searched)
        if (result !is ApiResult.Success) {
            if (isMainThread()) searchError.value = true else searchError.postValue(true)
            return emptyList()
        }
        // Each reply person becomes a new User with profile, relationship, ban, badge and photo
        // fields copied over.
        return result.data.personsList.map { u ->
            User().also {
                it.uid = u.uid
                it.nickname = u.nickname
                it.username = u.username
                it.profilePhoto = u.profilePhoto
                it.handle = u.handle
                it.relationship = u.relationship.toInt()
                it.isAuthentication = u.isAuthentication
                it.authenticationDesc = u.authenticationDesc
                it.banType = u.banLevel
                // The call-disabled flag is worked out by CallSettings from the reply person, not
                // copied from a single field.
                it.disableCalled = CallSettings.isCallDisabled(u)
                it.lobbyBadgeList = ProtoMapper.toLobbyBadgeListJson(u.badgesList)
                it.movingProfilePhoto = u.movingProfilePhoto
                it.smallMovingProfilePhoto = u.smallMovingProfilePhoto
                // Premium badge and expiry are set only when the reply has premium data; otherwise
                // they keep the User defaults.
                if (u.hasPremium()) {
                    it.premiumBadge = ProtoMapper.toLobbyBadgeJson(u.premium.badge)
                    it.premiumExpireAt = u.premium.expireAt.toLong()
                }
            }
        }
    }
}
