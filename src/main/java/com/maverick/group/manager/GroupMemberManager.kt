/*
 * Keeps an in-memory cache of group members for each group, keyed by group id and then by user id,
 * backed by a Room repository and refreshed from the server. Adding, removing or replacing members
 * updates the cache at once, writes to the database later on the IO coroutine scope, and posts
 * UpdateGroupMembersEvent through RxBus. A server fetch replaces a group's cache wholesale, while
 * populateDataFromDB rebuilds every group from stored rows. Logout and member-request
 * subscriptions are set up when the object is first touched. Most writes are skipped unless the
 * user holds an API token and the group id is non-blank.
 */
package com.maverick.group.manager

import app.chat.toGroupMember
import app.event.LogoutEvent
import app.mapper.ProtoMapper
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.GroupMember
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupMemberRepository
import com.maverick.base.event.UpdateGroupMembersEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GroupMemberManager {

    val scope = ioScope()
    @get:JvmName("groupMemberRepositoryField")
    var groupMemberRepository: GroupMemberRepository? = null

    /**
     * Both levels are concurrent maps because the main thread and IO coroutines read and write
     * them at the same time.
     */
    val membersByGroupId = ConcurrentHashMap<String, ConcurrentHashMap<String, GroupMember>>()

    init {
        groupMemberRepository = GroupMemberRepository(AppRoomDatabase.getInstance(AppContext.getContext()).groupMemberDao())

        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupMemberClearConsumer.INSTANCE)

        RxBus.getInstance().toObservable(RequestGroupMembersEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleWithTimeout(2000, TimeUnit.MILLISECONDS)
            .subscribe(RequestGroupMembersEventHandler)
    }

    fun addGroupMembersByGroupId(groupId: String, list: List<User>) {
        if (!isGroupIdValid(groupId)) {
            return
        }
        var conversationCache = membersByGroupId[groupId]
        if (conversationCache == null) {
            conversationCache = ConcurrentHashMap<String, GroupMember>()
            // If another thread inserted a map first, that one is used instead, so members added
            // by either thread are kept.
            val current = membersByGroupId.putIfAbsent(groupId, conversationCache)
            if (current != null) {
                conversationCache = current
            }
        }
        val users = list.filter { it.uid.isNotBlank() }
        val groupMembers = users.map {
            val m = it.toGroupMember(groupId)
            // This merges: an entry with the same uid is overwritten, and members not in the list
            // stay cached.
            conversationCache[m.uid] = m
            m
        }
        if (groupMembers.isNotEmpty()) {
            scope.launch {
                getGroupMemberRepository()?.insertOrUpdateAll(groupMembers)
            }
            // Posted without waiting for the database write, because launch returns immediately.
            RxBus.getInstance().post(UpdateGroupMembersEvent(groupId, addMember = true))
        }
    }


    /**
     * Returns the group's cache after the fetch. On failure, or when the server sends no members,
     * the cache is left as it was and its current contents are returned, or an empty list if the
     * group is not cached.
     */
    suspend fun fetchGroupMembersByGroupId(groupId: String, limit: Int, offset: Int): List<GroupMember> {
        return withContext(Dispatchers.IO) {
            val result = processApiResponse(ApiServices.api.getGroupMemberList(groupId, limit, offset))
            when (result) {
                is ApiResult.Success -> {
                    if (result.data.userGroupsList.isNotEmpty()) {
                        val users = result.data.userGroupsList.filter { it.user.uid.isNotBlank() }.map { ProtoMapper.toUserWithFlag(it.user) }
                        replaceGroupMembersByGroupId(groupId, users)
                    }
                }
                is ApiResult.Failure -> {
                    LogUtil.debugWithTag("GroupMemberManager", "fetchGroupMembersByGroupId ($groupId $limit $offset) failed")
                }
            }

            // ConcurrentHashMap does not define the order of its values, so callers get members in
            // no set order.
            membersByGroupId[groupId]?.values?.filter { it.uid.isNotBlank() } ?: mutableListOf()
        }
    }

    fun onRequestGroupMembers(requestGroupMembersEvent: RequestGroupMembersEvent) {
        scope.launch {
            val groupId = requestGroupMembersEvent.group.groupId
            // The returned list is discarded. The call matters only because it replaces the cache
            // through replaceGroupMembersByGroupId.
            fetchGroupMembersByGroupId(groupId, 1000, 0)
        }
    }

    fun getGroupMemberRepository(): GroupMemberRepository? {
        var repo = groupMemberRepository
        // Without a token, the current field is returned as it is, possibly null, and no
        // repository is created.
        if (!LoginUtil.hasApiToken()) {
            return repo
        }

        if (repo == null) {
            synchronized(this) {
                repo = groupMemberRepository
                if (repo == null) { // Check if it's still null after acquiring the lock
                    repo = GroupMemberRepository(AppRoomDatabase.getInstance(AppContext.getContext()).groupMemberDao())
                }
            }
        }
        groupMemberRepository = repo
        return repo
    }

    fun isGroupIdValid(groupId: String?): Boolean {
        return LoginUtil.hasApiToken() && !groupId.isNullOrBlank()
    }

    suspend fun populateDataFromDB() {
        // Readers see an empty cache until the load finishes. Rows whose group id is null or blank
        // are skipped.
        membersByGroupId.clear()
        getGroupMemberRepository()?.dao?.loadMembers()?.filter { !it.groupId.isNullOrBlank() }?.forEach { groupMember ->
            var cache = membersByGroupId[groupMember.groupId]
            if (cache == null) {
                cache = ConcurrentHashMap()
                val current = membersByGroupId.putIfAbsent(groupMember.groupId, cache)
                if (current != null) {
                    cache = current
                }
            }
            cache[groupMember.uid] = groupMember
        }
        LogUtil.debugWithTag("GroupMemberManager", "memberCache size = ${membersByGroupId.size}")

    }

    fun deleteGroupMembersByGroupId(groupId: String) {
        // The cache entry goes at once, while the database delete runs later on the scope.
        membersByGroupId.remove(groupId)
        scope.launch {
            getGroupMemberRepository()?.deleteGroupMembersByGroupId(groupId)
        }
    }


    fun removeGroupMembersByGroupId(groupId: String, list: List<LobbyProto.UserPB>) {
        if (!isGroupIdValid(groupId)) {
            return
        }
        val conversationCache = membersByGroupId[groupId]
        val users = list.filter { it.uid.isNotBlank() }
        conversationCache?.apply {
            users.forEach { u ->
                remove(u.uid)
            }
        }
        // Stored member ids are the user id followed by the group id
        val groupMemberIds = users.map { it.uid + groupId }
        if (groupMemberIds.isNotEmpty()) {
            scope.launch {
                getGroupMemberRepository()?.deleteGroupMembersInUidGroupIds(groupMemberIds)
            }
        }
        // Posted even when the list is empty or the group had no cached entry.
        RxBus.getInstance().post(UpdateGroupMembersEvent(groupId, delMember = true))
    }



    fun replaceGroupMembersByGroupId(groupId: String, list: List<User>) {
        if (!isGroupIdValid(groupId)) {
            return
        }
        val users = list.filter { it.uid.isNotBlank() }
        val newAllMember = users.map {
            it.toGroupMember(groupId)
        }
        LogUtil.info("GroupMemberManager", "replaceGroupMembersByGroupId()---   groupId = $groupId  && newAllMember size = ${newAllMember.size}")

        val conversationCache = ConcurrentHashMap<String, GroupMember>()
        val membersWithUid = newAllMember.filter { it.uid.isNotBlank() }
        membersWithUid.forEach {
            conversationCache[it.uid] = it
        }
        // The whole inner map is swapped, so members missing from the list drop out; code already
        // holding the old map keeps its old contents.
        membersByGroupId[groupId] = conversationCache
        // The full new member list is handed to the closure, which runs the database work on the
        // IO scope.
        scope.launch(block = GroupMemberManagerReplaceGroupMembersByGroupIdClosure(groupId, newAllMember))
    }


}
