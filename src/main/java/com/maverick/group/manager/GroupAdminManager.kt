/*
 * Keeps an in-memory cache of each group's host and admins, updates it from server pushes, local
 * edits and a server fetch, then hands the affected records to background jobs on a shared
 * coroutine scope. Every mutating entry point first checks login and the group ID with
 * isGroupIdValid, changes adminsByGroupId synchronously, launches its job, and usually posts a
 * GroupAdminInfoUpdateEvent: action 1 for added or promoted users, 2 for removed or demoted ones.
 * isAdmin and isHost answer from this cache together with GroupManager.groupsCache. A LogoutEvent
 * subscription made when the object is first used hands logout handling to
 * GroupAdminClearConsumer.
 */
package com.maverick.group.manager

import com.google.protobuf.ProtocolStringList
import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.GroupAdmin
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupAdminRepository
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.database.repository.createGroupRepository
import com.maverick.base.event.group.GroupAdminInfoUpdateEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.kotlin_ext.createCoroutineScope
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

object GroupAdminManager {

    /**
     * Stays null until getRepository runs while logged in; after that it is kept and returned even
     * when logged out.
     */
    var groupAdminRepository: GroupAdminRepository? = null

    private val scope = createCoroutineScope()
    /**
     * Outer key is the group ID, inner key is the admin's uid; concurrent maps let the check
     * methods read while push handlers or the fetch path write.
     */
    val adminsByGroupId = ConcurrentHashMap<String, ConcurrentHashMap<String, GroupAdmin>>()

    /**
     * Returns null only if no login has happened since the field was last null; once created, the
     * repository is reused for later calls.
     */
    internal fun getRepository(): GroupAdminRepository? {
        // 检查是否已登录
        val isLoggedIn = LoginUtil.hasApiToken()
        if (!isLoggedIn) {
            // 未登录时不初始化repository
            return groupAdminRepository
        }
        
        // 如果已登录但repository未初始化，则初始化
        if (groupAdminRepository == null) {
            // The second null check inside the lock stops two threads that both saw null from each
            // building a repository.
            synchronized(this) {
                if (groupAdminRepository == null) {
                    val daoF = AppRoomDatabase.getInstance(AppContext.getContext()).groupAdminDao()
                    groupAdminRepository = GroupAdminRepository(daoF)
                }
            }
        }
        return groupAdminRepository
    }

    /**
     * Runs once, on the first access to this object, so logout handling exists only after
     * something has touched GroupAdminManager; the consumer is called on the main thread.
     */
    init {
        RxBus.getInstance()
            .toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupAdminClearConsumer.INSTANCE)
    }

    /**
     * 添加群管理员
     */
    fun addGroupAdmins(groupId: String ,list:List<User>, defaultHostId :String){
        if (!isGroupIdValid(groupId)) return
        
        // 获取或创建该群组的管理员 Map
        val adminMap = adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }
        
        // 获取群主ID（使用第一个 hostId 非空白的现有管理员的 hostId，否则使用传入的 defaultHostId）
        val existingHostId = adminMap.values.firstOrNull { !it.hostId.isBlank() }?.hostId ?: defaultHostId
        
        // 过滤掉 uid 为空白的元素
        val validUsers = list.filter { !it.uid.isBlank() }
        
        // 构建 GroupAdmin 对象
        val groupAdmins = validUsers.map {
            // hostId is assigned twice; the later assignment wins, so each new record carries
            // existingHostId. Example: cached admins with hostId "h1" and defaultHostId "h2" give
            // every new record "h1".
            GroupAdmin().apply {
                uid = it.uid
                this.hostId = it.uid
                this.groupId = groupId
                // Key is plain concatenation, e.g. uid "u7" and group "g3" give "u7g3"; the
                // removal paths build the same string to find rows.
                uidGroupId = it.uid + groupId
                profilePhoto = it.profilePhoto
                username = it.username
                nickname = it.nickname
                handle = it.handle ?: ""
                memorySettings = it.memorySettings
                relationship = it.relationship
                this.hostId = existingHostId
            }
        }
        
        // 更新内存缓存
        groupAdmins.forEach { adminMap[it.uid] = it }
        
        // If every user had a blank uid, the group's map is still created but no job runs and no
        // event is posted.
        if (groupAdmins.isNotEmpty()) {
            scope.launch(block = GroupAdminManagerAddGroupAdminsClosure1x1(groupAdmins))
            
            // 触发更新事件
            RxBus.getInstance().subject.onNext(
                GroupAdminInfoUpdateEvent(
                    groupId, 
                    groupAdmins.map { it.uid }.toMutableList(), 
                    1
                )
            )
        }
    }

    /**
     * 根据群 ID 清理管理员信息。
     * 立即移除内存缓存，并启动一个异步作业。
     * @param groupId 群 ID
     */
    fun clearGroupAdminsByGroupId(groupId: String) {
        // 立即移除内存中的缓存
        adminsByGroupId.remove(groupId)

        // The cache is gone before the job starts, so isAdmin returns false at once for this
        // group; no update event is posted here.
        scope.launch(block = GroupAdminManagerClearGroupAdminsByGroupIdClosure(groupId))
    }

    /**
     * A failed group ID or a blank hostId returns without calling either callback.
     */
    suspend fun fetchGroupManagerList(
        groupId: String,
        hostId: String,
        onSuccess: (List<LobbyProto.UserPB>) -> Unit,
        onFailure: (String) -> Unit
    ) {
        // 校验群组ID的有效性
        if (!isGroupIdValid(groupId)) {
            return
        }

        // 校验群主ID的有效性
        if (hostId.isBlank()) {
            return
        }

        val groupRepository: GroupRepository = createGroupRepository()
        when (val response = groupRepository.groupManagerList(groupId)) {
            is ApiResult.Success -> {
                // 过滤掉 uid 为空白的元素
                val validUsers = response.data.personsList.filter { !it.uid.isBlank() }
                // The cache is rebuilt from the filtered uids before onSuccess runs, so the
                // callback already sees the new admins, while it receives the unfiltered
                // personsList.
                replaceGroupAdminsByGroupId(groupId, hostId, validUsers.map { it.uid })
                onSuccess(response.data.personsList)
            }
            is ApiResult.Failure -> {
                // A null error message reaches onFailure as an empty string.
                onFailure(response.getErrorMessage() ?: "")
            }
        }
    }

    /**
     * 判断用户是否为群主或管理员。
     * @param groupId 群 ID
     * @param userId  用户 ID
     * @return 如果是群主或管理员，返回 true；否则返回 false。
     */
    fun isAdmin(groupId: String, userId: String): Boolean {
        if (userId.isBlank()) return false
        val isHost = isHost(groupId, userId)
        // Any cached entry for the user counts, including the host entry that the replace and join
        // paths add.
        val isAdmin = adminsByGroupId[groupId]?.get(userId) != null
        return isHost || isAdmin
    }

    /**
     * 判断用户是否为群主。
     * @param groupId 群 ID
     * @param userId  用户 ID
     * @return 如果是群主，返回 true；否则返回 false。
     */
    fun isHost(groupId: String, userId: String): Boolean {
        if (userId.isBlank()) return false
        // Either source is enough. Example: groupsCache says host "u2", but the cached entry for
        // "u1" has hostId "u1"; isHost(group, "u1") is true.
        val hostIdInGroup = GroupManager.groupsCache[groupId]?.hostId == userId
        val hostIdInAdmin = adminsByGroupId[groupId]?.get(userId)?.hostId == userId
        return hostIdInGroup || hostIdInAdmin
    }

    /**
     * 校验群组ID的有效性（需已登录）
     * @param groupId 群组ID
     * @return true表示有效，false表示无效
     */
    fun isGroupIdValid(groupId: String?): Boolean {
        // Being logged out makes this false, so every cache change in this object is skipped while
        // logged out.
        return LoginUtil.hasApiToken() && !groupId.isNullOrBlank()
    }

    /**
     * 处理群管理员被撤销的业务逻辑。
     * @param pb 包含被撤销管理员信息的 ChatPB protobuf 对象
     */
    fun onGroupAdminManagerDemoted(pb: LobbyProto.ChatPB) {
        val groupId = pb.group.groupId
        if (!isGroupIdValid(groupId)) return
        // An empty map is created for the group even if none of the demoted users were cached.
        val adminMap = adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }

        // 从 protobuf 中提取UID并过滤掉空白值
        val demotedUids = pb.membersList
            .map { it.user }
            .filter { !it.uid.isBlank() }
            .map { it.uid }

        if (demotedUids.isNotEmpty()) {
            // Removes each uid from the cache as it builds the key list; uids that were not cached
            // still produce a key.
            val deletePairs = demotedUids.map {
                adminMap.remove(it)
                it + groupId
            }

            scope.launch(block = GroupAdminManagerOnGroupAdminManagerDemotedClosure1x1(deletePairs))

            // 发送 RxBus 事件通知更新
            RxBus.getInstance().subject.onNext(
                GroupAdminInfoUpdateEvent(
                    groupId,
                    demotedUids.toMutableList(),
                    2 // action 2 for demoted
                )
            )

            // 被撤销者中包含当前用户时，发送群信息更新事件
            if (demotedUids.isNotEmpty() && demotedUids.any { UserManager.isCurrentUser(it) }) {
                // Only sent when the current user lost the role, using the group from
                // GroupManager.getOrCreateGroup.
                RxBus.getInstance().subject.onNext(GroupInfoUpdateEvent(GroupManager.getOrCreateGroup(groupId), 23))
            }
        }
    }

    /**
     * 处理群管理员被设置的业务逻辑。
     * @param pb 包含新管理员信息的 ChatPB protobuf 对象
     */
    fun onGroupAdminManagerPromoted(pb: LobbyProto.ChatPB) {
        val groupId = pb.group.groupId
        if (!isGroupIdValid(groupId)) return
        val adminMap = adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }

        val promotedUsers = pb.membersList
            .map { it.user }
            .filter { !it.uid.isBlank() }
        
        val newlyPromotedAdmins = promotedUsers.map {
            GroupAdmin().apply {
                uid = it.uid
                // Overwritten further down by pb.group.hostId, which is the value kept.
                hostId = it.uid
                this.groupId = groupId
                uidGroupId = it.uid + groupId
                profilePhoto = it.profilePhoto
                nickname = it.nickname
                username = it.username
                handle = it.handle
                // The proto relationship value is converted with toInt() to fit the entity field.
                relationship = it.relationship.toInt()
                hostId = pb.group.hostId
            }
        }

        // The cache is written only when at least one valid user came in, which has the same
        // effect as writing an empty list.
        if (newlyPromotedAdmins.isNotEmpty()) {
            newlyPromotedAdmins.forEach { adminMap[it.uid] = it }

            scope.launch(block = GroupAdminManagerOnGroupAdminManagerPromotedClosure1x1(newlyPromotedAdmins))

            RxBus.getInstance().subject.onNext(
                GroupAdminInfoUpdateEvent(
                    groupId,
                    newlyPromotedAdmins.map { it.uid }.toMutableList(),
                    1
                )
            )
        }
    }

    /**
     * 自己接受加入群后，根据群信息设置群主和管理员
     */
    fun onMyselfAcceptToJoinGroup(pb: LobbyProto.GroupPB) {
        val groupId = pb.groupId
        val hostId = pb.hostId
        if (!isGroupIdValid(groupId)) {
            return
        }
        // 校验群主ID的有效性
        if (hostId.isBlank()) {
            return
        }

        // Existing entries are not cleared, so admins cached earlier remain alongside the ones
        // added here.
        val adminMap = adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }

        val groupAdmins = mutableListOf<GroupAdmin>()
        // The host record goes in first, then one per non-blank manager ID; the host is therefore
        // also listed in the update event.
        groupAdmins.add(GroupAdmin(hostId, groupId, hostId))
        
        // 过滤掉空白值
        val validAdminUids = pb.managersList.filter { !it.isBlank() }
        validAdminUids.forEach {
            groupAdmins.add(GroupAdmin(hostId, groupId, it))
        }

        groupAdmins.forEach { adminMap[it.uid] = it }

        scope.launch(block = GroupAdminManagerOnMyselfAcceptToJoinGroupClosure(groupAdmins))

        RxBus.getInstance().subject.onNext(
            GroupAdminInfoUpdateEvent(
                groupId,
                groupAdmins.map { it.uid }.toMutableList(),
                1
            )
        )
    }

    /**
     * 填充群管理员数据
     */
    suspend fun populateGroupAdminData() {
        // Runs the closure on the IO dispatcher and suspends the caller until it finishes.
        withContext(Dispatchers.IO, GroupAdminManagerPopulateGroupAdminDataClosure2())
    }

    /**
     * 移除群管理员
     * @param groupId 群组ID
     * @param notAdminUserList 要移除的用户列表
     */
    fun removeGroupAdmins(groupId: String, notAdminUserList: List<User>) {
        if (!isGroupIdValid(groupId)) {
            return
        }
        // 过滤掉 uid 为空白的元素
        val validAdminUids = notAdminUserList.filter { !it.uid.isBlank() }.map { it.uid }
        if (validAdminUids.isEmpty()) return

        // If the group has no cached map, nothing is removed, no job runs and no event is posted,
        // unlike the demoted path, which creates the map.
        adminsByGroupId[groupId]?.let { adminMap ->
            val idsToDelete = validAdminUids.map { 
                adminMap.remove(it)
                it + groupId // 构建 uidGroupId
            }
            scope.launch(block = GroupAdminManagerRemoveGroupAdminsClosure1x1(idsToDelete))
            
            RxBus.getInstance().subject.onNext(
                GroupAdminInfoUpdateEvent(
                    groupId, 
                    validAdminUids.toMutableList(), 
                    2
                )
            )
        }
    }

    /**
     * 替换群内的管理员ID列表
     * @param groupId 群组ID
     * @param adminList 新的管理员列表
     */
    fun replaceGroupAdminIds(groupId: String, hostId: String, adminList: ProtocolStringList) {
        // Blank strings from the proto list are dropped before the cache is replaced.
        replaceGroupAdminsByGroupId(groupId, hostId, adminList.filter { !it.isBlank() })
    }

    /**
     * 为指定群组更新管理员列表
     * @param groupId 群组ID
     * @param adminUids 新的管理员UID列表
     */
    fun replaceGroupAdminsByGroupId(groupId: String, hostId: String, adminUids: List<String>) {
        if (!isGroupIdValid(groupId)) return

        val newAdmins = mutableListOf<GroupAdmin>()
        newAdmins.add(GroupAdmin(hostId, groupId, hostId))
        newAdmins.addAll(adminUids.map { uid ->
            GroupAdmin(hostId, groupId, uid)
        })

        val adminMap = adminsByGroupId.getOrPut(groupId) { ConcurrentHashMap() }
        // Between clear() and the puts, a concurrent isAdmin can see an empty map; unlike the
        // other mutations, no update event is posted afterwards.
        adminMap.clear()
        newAdmins.forEach { adminMap[it.uid] = it }

        // The job receives the group ID with the full new list, host record included.
        scope.launch(block = GroupAdminManagerReplaceGroupAdminsByGroupIdClosure2(groupId, newAdmins))
    }
}
