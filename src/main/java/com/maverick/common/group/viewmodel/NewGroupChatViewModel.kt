/*
 * Backs a screen for starting a group chat. It pages the user's friend list into newGroupUsers and
 * keyword search results into searchResults. Each load returns a fresh LiveData that is posted
 * true on success or false on failure. Both loaders raise isLoading while the call runs and keep
 * paging state on the view model, so callers read hasMoreNewGroup, hasMoreSearch and page between
 * calls. Group creation hands its work to launchIO closures and the group service, and reports
 * back through LiveData and callbacks.
 */
package com.maverick.common.group.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.util.UserManager
import java.util.HashMap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.mapper.ProtoMapper

class NewGroupChatViewModel(application: Application) : BaseViewModel(application) {
    /**
     * Next search page to request. It is set from pageNum on each search and goes up by one after
     * each successful reply, so a search with pageNum 0 leaves it at 1.
     */
    var page = 0

    /**
     * True from the start of a load until its reply arrives. Both loaders clear it before they
     * check the result, so it also drops on failure.
     */
    var isLoading = false

    val loadState = MutableLiveData<Boolean>()

    val itemLiveData = MutableLiveData<GroupSelectUserItem>()

    val userMap = HashMap<String, User>()
    /**
     * 新的数据
     */
    val newGroupUsers = arrayListOf<GroupSelectUserItem>()

    /**
     * 搜索数据,分页显示
     */
    val searchResults = arrayListOf<GroupSelectUserItem>()

    /**
     * 默认首页第一页
     */
    var defaultStartPage = 1

    /**
     * 默认搜索首页第二页
     */
    var searchStartPage = 2

    /**
     * 当前的对应页数
     */
    var currentStartPage = defaultStartPage

    /**
     * 默认首页更多数据
     */
    var hasMoreNewGroup: Boolean = true

    /**
     * 默认搜索更多数据
     */
    var hasMoreSearch: Boolean = true

    /**
     * 搜索内容
     */
    var searchContent = ""

    fun getNewGroupData(offset: Int = 0, limit: Int = 20): LiveData<Boolean> {
        // Marks the friend list as the active source: currentStartPage becomes 1 here and 2 in
        // searchInviteUser.
        currentStartPage = defaultStartPage
        var result = MutableLiveData<Boolean>()
        isLoading = true
        launchIO({
            val data = withContext(Dispatchers.IO) {
                val uid = UserManager.getUid()
                // Offset and limit go to the server unchanged, and moreData in the reply sets
                // hasMoreNewGroup.
                processApiResponse(ApiServices.api.getFriendList(uid, offset, limit))
            }
            isLoading = false
            when (data) {
                is ApiResult.Success -> {
                    hasMoreNewGroup = data.data.moreData
                    val us = ProtoMapper.run { data.data.toMutualFriends() }?.map {
                        GroupSelectUserItem(it, false)
                    }
                    // If the mapping gives null, nothing is posted and the list keeps its old
                    // contents.
                    if (us != null) {
                        // Offset 0 means a fresh first page, so the old list is dropped. Any other
                        // offset appends; for example, offset 20 adds the second block of 20 after
                        // the first.
                        if (offset == 0) newGroupUsers.clear()
                        newGroupUsers.addAll(us)
                        result.postValue(true)
                    }
                }

                else -> {
                    // Any result other than Success is reported as false, and the list and
                    // hasMoreNewGroup stay unchanged.
                    result.postValue(false)

                }
            }
        })

        return result
    }

    /**
     * Name of the group being made; holds no value until one is set or filled in by
     * getDefaultGroupChatName.
     */
    val groupChatNameLiveData = MutableLiveData<String>()

    /**
     * Fills the group name with the users' names, comma-separated in the given order; a user with a
     * blank nickname is named by username.
     */
    fun getDefaultGroupChatName(users: List<User>) {
        groupChatNameLiveData.value = users.joinToString(separator = ",") {
            if (it.nickname.isBlank()) it.username else it.nickname
        }
    }

    /**
     * Starts group creation in launchIO through a closure that holds the result LiveData, both
     * callbacks and the request arguments. That closure fills the returned LiveData; this method
     * does not.
     */
    fun quickCreateGroup(userIds: String,
                         roomId: String = "",
                         venue: String = "",
                         onSuccess: (Group) -> Unit = {},
                         onFailure: (Group) -> Unit = {}): LiveData<Group> {
        val result = MutableLiveData<Group>()
        launchIO(
            NewGroupChatViewModelQuickCreateGroupClosure3(
                result,
                onFailure,
                userIds,
                roomId,
                venue,
                onSuccess)
        )
        return result
    }

    /**
     * Asks the group service to create a party group for venue. The returned LiveData gets the
     * created GroupPB, or GroupPB's default instance on failure, so observers receive a value
     * either way.
     */
    fun createPopUpPartyGroup(venue: String): LiveData<GroupPB> {
        return MutableLiveData<GroupPB>().also { result ->
            launchIO({
                GroupModule.getService().createPopUpPartyGroup(
                    venue,
                    onSuccess = {
                        result.postValue(it)
                    },
                    onFailure = {
                        result.postValue(GroupPB.getDefaultInstance())
                    }
                )
            }, null)
        }
    }

    /**
     * 搜索
     */
    fun searchInviteUser(searchContent: String, pageNum: Int): LiveData<Boolean> {
        // Stores the query and page so later calls can read what was last searched.
        this.searchContent = searchContent
        this.page = pageNum
        currentStartPage = searchStartPage
        var result = MutableLiveData<Boolean>()
        isLoading = true
        launchIO({
            val data = withContext(
                Dispatchers.IO,
                NewGroupChatViewModelSearchInviteUserResultsClosure1x1(searchContent, pageNum)
            )
            isLoading = false
            when (data) {
                is ApiResult.Success -> {
                    // Moves page past the one just loaded, so the next call can pass page to fetch
                    // the following block.
                    this@NewGroupChatViewModel.page++
                    hasMoreSearch = data.data.moreData
                    val us = ProtoMapper.run { data.data.toMutualFriends() }?.map {
                        GroupSelectUserItem(it, false)
                    }
                    if (us != null) {
                        // Page 0 starts a new search and drops earlier results; later pages
                        // append.
                        if (pageNum == 0) searchResults.clear()
                        searchResults.addAll(us)
                        result.postValue(true)
                    }
                }

                is ApiResult.Failure -> {
                    result.postValue(false)
                }
            }
        })

        return result
    }
}
