/*
 * Keeps an in-memory map of groups keyed by group id, mirrors each change into the Room-backed
 * group repository, and announces changes by posting GroupInfoUpdateEvent on RxBus. Writers go
 * through updateGroup, which updates the map first and then schedules the database write on the
 * app scope, so readers of the cache see a change before it is persisted. Deletions remove the map
 * entry, then the stored row when a repository is available, and in the bulk paths also the
 * group's chat thread and messages. On first access the object subscribes to four RxBus event
 * types, handled on the Android main thread.
 */
package com.maverick.base.manager.group

import account.CurrentUserProvider
import android.text.TextUtils
import app.event.GroupApplyEvent
import app.event.RoomSeatEvent
import app.event.UserFollowingEvent
import app.chat.format.ChatGroupQuery
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Group
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.event.group.NeedRefreshGroupListEvent
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.manager.chat.ChatThreadManager
import com.maverick.base.modules.CommonModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

object GroupManager {
    
    /**
     * Built eagerly when the object is created; getRepository rebuilds it only if it has become
     * null and a user is logged in.
     */
    internal var repository: GroupRepository? = GroupRepository(
        AppRoomDatabase.getInstance(AppContextHolder.getAppContext()).groupDao()
    )

    /**
     * Runs once, when GroupManager is first touched, so the subscriptions only start from the
     * first call into this object.
     */
    init {
        RxBus.getDefault().toObservable(GroupApplyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupUpdateHandler(this))
        RxBus.getDefault().toObservable(NeedRefreshGroupListEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(NeedRefreshHandler)
        RxBus.getDefault().toObservable(UserFollowingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupNoticeHandler)
        RxBus.getDefault().toObservable(RoomSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MemberEventHandler)
    }


    /**
     * Source of truth for reads; as a ConcurrentHashMap it lets the loops below remove entries
     * while iterating without ConcurrentModificationException.
     */
    internal val groupCache = ConcurrentHashMap<String, Group>()

    /**
     * Returns a snapshot copy, so callers can sort or change the list without touching the cache;
     * sorting is skipped for zero or one group.
     */
    fun getGroupList(isSort: Boolean): List<Group> {
      val copy = ArrayList<Group>()
      groupCache.values.forEach{
          copy.add(it)
      }
        if (isSort && copy.size > 1) {
            Collections.sort(copy, GroupSortComparator)
        }
        return copy
    }

    /**
     * On a cache miss returns a new Group carrying only the id, which is not stored; it enters the
     * cache only if the caller later passes it to updateGroup.
     */
    fun getGroup(groupId: String): Group {
        var group: Group? = groupCache[groupId]
        if (group == null) {
            group = Group()
            group.groupId = groupId
        }
        return group
    }

    /**
     * Clears every cached group unconditionally, deleting for each one its stored row and its
     * group chat with all messages.
     */
    internal suspend fun deleteAllGroupsMeNotIn() {
        for (group in groupCache.values) {
            groupCache.remove(group.groupId)
            getRepository()?.let {
                val entry = it.getWhereGroupId(group.groupId)
                if (entry != null) {
                    getRepository()?.delete(entry)
                }
            }
            val query = ChatGroupQuery.newQuery(ChatType.GROUP_CHAT, group.groupId)
            ChatThreadManager.deleteChatAndAllMessage(query)
        }
    }

    /**
     * Removes every cached group that is missing from [groupPBList], together with its stored entry and chat.
     */
    internal suspend fun deleteGroupsMeNotIn(groupPBList: List<LobbyProto.GroupPB>) {
        for (group in groupCache.values) {
            val groupId = group.groupId
            // A cached group with an empty id never matches, so it is always removed; for example
            // with cached ids a and b and list ids b and c, only a is deleted, and an empty list
            // removes every cached group.
            val meInList = groupPBList.any {
                return@any !TextUtils.isEmpty(groupId) && groupId == it.groupId
            }

            if (!meInList) {
                groupCache.remove(group.groupId)
                // With no repository available, only the cache entry and the chat are cleared.
                getRepository()?.let {
                    val entry = it.getWhereGroupId(group.groupId)
                    if (entry != null) {
                        getRepository()?.delete(entry)
                    }
                }
                val query = ChatGroupQuery.newQuery(ChatType.GROUP_CHAT, group.groupId)
                ChatThreadManager.deleteChatAndAllMessage(query)
            }
        }
    }

    /**
     * Runs the removal asynchronously on the app scope and returns at once; unlike the bulk
     * deletes it leaves the chat thread in place. The posted event carries a blank Group holding
     * only the id, with code 17.
     */
    fun deleteGroup(groupId: String) {
        appScope().launch {
            groupCache.remove(groupId)
            getRepository()?.let {
                val entry = it.getWhereGroupId(groupId)
                if (entry != null) {
                    getRepository()?.delete(entry)
                }
            }

            val emptyGroup = Group()
            emptyGroup.groupId = groupId
            val event = GroupInfoUpdateEvent(emptyGroup, 17);
            RxBus.getDefault().post(event)
        }
    }

    /**
     * Same steps as deleteGroup but inside the caller's coroutine, so the row is gone and the
     * event posted before it returns.
     */
    suspend fun deleteGroupSuspend(groupId: String) {
        groupCache.remove(groupId)
        getRepository()?.let {
            val entry = it.getWhereGroupId(groupId)
            if (entry != null) {
                getRepository()?.delete(entry)
            }
        }

        val emptyGroup = Group()
        emptyGroup.groupId = groupId
        val event = GroupInfoUpdateEvent(
            emptyGroup,
            17
        );
        RxBus.getDefault().post(event)
    }

    internal fun log(msg: String) = Logger.log(msg)

    /**
     * Checks the cache only, not the database.
     */
    fun containsGroup(groupId: String): Boolean {
        return groupCache.keys.contains(groupId)
    }

    /**
     * Does nothing when logged out, when the id is empty, or when the group is not cached.
     */
    fun updateLastMessageHasReadStatus(groupId: String) {
        
        if (!CurrentUserProvider.isLogin()) {
            Logger.log("updateLastMessageHasReadStatus()---  \u6ca1\u767b\u5f55 return")
            return
        }
        if (TextUtils.isEmpty(groupId)) {
            Logger.log("updateLastMessageHasReadStatus()---   groupId null return")
            return
        }
        val group = groupCache[groupId]
        if (group != null) {
            // Moves the read marker up to the newest unread server message id and clears the
            // unread and apply flags before saving and posting code 12.
            group.msgIdServerRead = group.msgIdServerLastNotRead
            group.lastChatTypeStr = ""
            group.hasNewMgs = false
            group.someOneApply = false
            updateGroup(group)
            val event = GroupInfoUpdateEvent(
                group,
                12
            );
            RxBus.getDefault().post(event)
        }
    }

    /**
     * Forwards the host and manager ids to the common service without touching the cache or the
     * database.
     */
    fun updateGroupAdmins(pb: LobbyProto.GroupPB) {
        CommonModule.service.groupAdminManagerUpdate(
            pb.groupId,
            pb.getHostId(),
            pb.getManagersList()
        )
    }

    /**
     * The cache is written synchronously while the database write is only launched, so the stored
     * row may lag behind the cache until that coroutine finishes.
     */
    internal fun updateGroup(group: Group) {
        groupCache[group.groupId] = group
        updateGroupDB(group)
        Logger.log("updateGroup()--- groupName = ${group.name}  groupManager = $this  $group  ")
    }

    private fun updateGroupDB(group: Group) {
        Logger.log("updateGroupDB()--- groupName = ${group.name}")
        appScope().launch(block = GroupManagerUpdateGroupDBClosure(group))
    }

    fun updateGroupInfoForCreateGroup(group: Group) {
        Logger.log("updateGroupInfoForCreateGroup()--- groupName = ${group.name}")
        // Stamps the current time as the last message time before saving, then posts code 14.
        group.lastMsgSentTime = System.currentTimeMillis()
        updateGroup(group)
        val event = GroupInfoUpdateEvent(group, 14)
        RxBus.getDefault().post(event)

    }
    
    
    /**
     * Runs the loading closure on the IO dispatcher and hands its list back to the suspended
     * caller.
     */
    suspend fun initGroupInfoOnline(): List<Group>{
         return withContext(Dispatchers.IO, GroupManagerInitGroupInfoOnlineClosure2())
    }

    /**
     * May still return null when logged out; callers use ?. and skip the database step in that
     * case.
     */
    private fun getRepository(): GroupRepository? {
        if (repository == null) {
            if (CurrentUserProvider.isLogin()) {
                Logger.log("getRepository()---   null")
                repository = GroupRepository(
                    AppRoomDatabase.getInstance(AppContextHolder.getAppContext()).groupDao()
                )
            }
        }
        return repository
    }

    /**
     * Uses getGroup, so an uncached id yields a new Group with just the id and background, which
     * updateGroup then caches and stores; a null url is saved as an empty string. Posts code 6.
     */
    fun updateGroupInfoForMyUpdateGroupBg(groupId: String, url: String?) {
        if (!CurrentUserProvider.isLogin()) {
            return
        }
        val group = getGroup(groupId)
        group.background = url ?: ""
        Logger.log("updateGroupInfoForMyUpdateGroupBg()--- groupName = ${group.name} && background = $url")
        updateGroup(group)

        val event = GroupInfoUpdateEvent(group, 6)
        RxBus.getDefault().post(event)
    }

    /**
     * Unlike the background update, this only changes an already cached group and ignores an
     * unknown id; it posts code 5 after saving.
     */
    fun updateGroupMembers(groupId: String, memberCount: Int) {
        if (!CurrentUserProvider.isLogin()) {
            Logger.log("updateGroupMembers()---  \u6ca1\u767b\u5f55 return")
            return
        }
        if (TextUtils.isEmpty(groupId)) {
            Logger.log("updateGroupMembers()---   groupId null return")
            return
        }
        Logger.log("updateGroupMembers()---   groupId = $groupId  && memberCount = $memberCount")
        val group = groupCache[groupId]
        if (group != null) {
            group.memberCount = memberCount
            updateGroup(group)
            val event = GroupInfoUpdateEvent(
                group,
                5
            );
            RxBus.getDefault().post(event)
        }

    }

}
