/*
 * GroupManager keeps an in-memory map of the user's groups keyed by group id and mirrors it into
 * the local Room database through a repository that is built lazily. Most writes go through
 * updateGroupCache, which stores the Group, launches an asynchronous database write and posts bus
 * events. Removal clears the map entry, the database row and the group's chat thread. Server
 * responses and MQTT kick or dismiss events feed these paths. The bus listeners are subscribed in
 * init, so they start on the first access to the object.
 */
package com.maverick.group.manager

import com.maverick.base.component.ApiResult
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Group
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.database.repository.createGroupRepository
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.event.group.GroupInfoUpdateEvent
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.createScope
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.chatthread.ChatThreadAction
import com.maverick.base.proto.LobbyProto.GroupPB
import com.maverick.base.proto.LobbyProto.ResponseCode
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.AccountManager
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import app.chat.format.ChatUtil
import app.chat.toGroupDefault
import app.event.GroupApplyEvent
import app.event.RoomSeatEvent
import app.event.UserFollowingEvent
import app.event.LogoutEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Manager for group-related operations
 */
object GroupManager {

    private const val TAG = "GroupManager"
    
    /**
     * Stays null until getRepository builds it while an API token exists; as a JvmField, Java
     * callers read the raw field and skip that lazy creation.
     */
    @JvmField
    internal var repository: GroupRepository? = null
    /**
     * Scope for the fire-and-forget closures (database writes, MQTT handling); callers return
     * without waiting for them.
     */
    internal val scope = createScope()
    
    // Group cache for quick access
    @JvmField
    internal val groupsCache = ConcurrentHashMap<String, Group>()
    
    /**
     * Needs both a login token and a non-blank id, so every check that uses this fails after
     * logout, even for real group ids.
     */
    fun isValidGroupId(groupId: String?): Boolean {
        return LoginUtil.hasApiToken() && !groupId.isNullOrBlank()
    }

    /**
     * A cache miss returns a new Group with only groupId set, and it is not stored, so two misses
     * for the same id give two distinct objects.
     */
    fun getOrCreateGroup(groupId: String): Group {
        var group = groupsCache[groupId]
        if (group == null) {
            group = Group()
            group.groupId = groupId
        }
        return group
    }

    /**
     * Get repository instance
     */
    fun getRepository(): GroupRepository? {
        // Without a token, this returns whatever already exists, possibly null, and never creates
        // a repository.
        if (!LoginUtil.hasApiToken()) {
            return repository
        }
        
        // Double-checked creation: the outer check skips the lock once the field is set, and the
        // inner check stops two threads that both saw null from building two repositories.
        return repository ?: synchronized(this) {
            repository ?: run {
                val database = AppRoomDatabase.getDatabase(AppContext.context)
                GroupRepository(
                    database.groupDao()
                ).also { 
                    repository = it 
                }
            }
        }
    }
    
    /**
     * Initialize groups cache from remote
     */
    suspend fun initGroupsCacheFromRemote(): List<Group> =
        withContext(Dispatchers.IO, GroupManagerInitGroupsCacheFromRemoteClosure2())
    
    /**
     * Check if group is muted
     */
    fun isGroupMuted(groupId: String): Boolean {
        // A group missing from the cache reads as false here and in the two popup-party checks
        // below.
        return groupsCache[groupId]?.mute ?: false
    }
    
    /**
     * Check if popup party is enabled
     */
    fun isPopupPartyEnabled(groupId: String): Boolean {
        return groupsCache[groupId]?.enablePopupParty ?: false
    }
    
    /**
     * Check if popup party is muted
     */
    fun isPopupPartyMuted(groupId: String): Boolean {
        return groupsCache[groupId]?.mutePopupParty ?: false
    }
    
    /**
     * Get list of groups with unmuted popup party
     */
    fun getUnmutedPopupPartyGroups(): List<Group> {
        // Disabled groups fall into neither list, whatever their mute flag: enable=false with
        // mute=true is not counted as muted.
        return groupsCache.values.filter { 
            it.enablePopupParty && !it.mutePopupParty 
        }
    }
    
    /**
     * Get list of groups with muted popup party
     */
    fun getMutedPopupPartyGroups(): List<Group> {
        return groupsCache.values.filter { 
            it.enablePopupParty && it.mutePopupParty 
        }
    }
    
    /**
     * Report popup party statistics to analytics
     */
    fun reportPopupPartyStats() {
        // Report numbers of unmuted and muted popup party groups, at most once every 3 seconds each
        val enabledCount = getUnmutedPopupPartyGroups().size
        val mutedCount = getMutedPopupPartyGroups().size
        
        // Each property is throttled by its own timestamp and needs strictly more than 3000 ms:
        // last report at 10,000 means a call at 13,000 is skipped and one at 13,001 reports. Both
        // counts are computed before the check, even when skipped.
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - UserPropertyAmp.lastPopupPartyGroupsReportTime > 3 * 1000) {
            UserPropertyAmp.lastPopupPartyGroupsReportTime = currentTimeMillis
            AmplitudeTracker.setUserProperty("NumOfPopupPartyGroups", enabledCount)
            LogUtil.info(
                UserPropertyAmp.TAG,
                "numOfPopupPartyGroupsReport()---  num = $enabledCount"
            )
        } else {
            LogUtil.info(UserPropertyAmp.TAG, "numOfPopupPartyGroupsReport()--- return")
        }
        
        val currentTimeMillis2 = System.currentTimeMillis()
        if (currentTimeMillis2 - UserPropertyAmp.lastMutedPopupPartyGroupsReportTime > 3 * 1000) {
            UserPropertyAmp.lastMutedPopupPartyGroupsReportTime = currentTimeMillis2
            AmplitudeTracker.setUserProperty("NumOfMutedPopupPartyGroups", mutedCount)
            LogUtil.info(
                UserPropertyAmp.TAG,
                "numOfMutedPopupPartyGroupsReport()---  num = $mutedCount"
            )
        } else {
            LogUtil.info(UserPropertyAmp.TAG, "numOfMutedPopupPartyGroupsReport()--- return")
        }
        
        // Report largest group size among unmuted popup party groups
        val maxGroupSize = GroupModule.getService().fetchMyEnablePopupPartyAndNotMuteGroup().maxOfOrNull { it.memberCount }
        // maxOfOrNull yields null for an empty list, so the property keeps its old value when no
        // group qualifies.
        maxGroupSize?.let {
            AmplitudeTracker.setUserProperty("LargestUnmutedPopupPartyGroup", it)
        }
        
        // Report total number of viable popup party groups
        val myEnablePopupAndNotMute = GroupModule.getService().fetchMyEnablePopupPartyAndNotMuteGroup()
        // Unlike the largest-size property, this is set even when the count is zero, and it uses a
        // second fetch from the service.
        AmplitudeTracker.setUserProperty("NumOfViablePopupPartyGroups", myEnablePopupAndNotMute.size)
    }
    
    /**
     * Update group cache and save the group to the database
     * @param group The group to cache
     * @param updateType When non-zero, a GroupInfoUpdateEvent with this type is posted
     * @param memberUpdateTime Timestamp of last member update; if greater than the cached value,
     *   a RequestGroupMembersEvent is posted and the group's value is updated
     */
    fun updateGroupCache(
        group: Group, updateType: Int = 0, memberUpdateTime: Long = 0
    ) {
        // The comparison reads the old cached entry, so it must run before the put below. A
        // missing entry counts as 0: cached 100 with incoming 150 posts the member request and
        // stores 150; incoming 100 or 0 does nothing.
        if (memberUpdateTime > 0 && memberUpdateTime > (groupsCache[group.groupId]?.lastMemberUpdateTime
                ?: 0)) {
            RxBus.getInstance().send(RequestGroupMembersEvent(group))
            group.lastMemberUpdateTime = memberUpdateTime
        }

        // Stores the caller's object itself, so later changes to that Group show through the
        // cache.
        groupsCache[group.groupId] = group

        // Update database
        updateGroupDB(group)

        // The default 0 means no event, as with setPopupPartySettings; onGroupCreated passes 14.
        if (updateType != 0) {
            RxBus.getInstance().send(GroupInfoUpdateEvent(group, updateType))
        }
    }

    fun updateGroupDB(group: Group) {
        // The write is asynchronous; this returns before the row is persisted.
        scope.launch(block = GroupManagerUpdateGroupDBClosure(group))
    }

    /**
     * Update popup party settings
     */
    fun setPopupPartySettings(groupId: String, enable: Boolean, timeLimit: Int, frequency: Int) {
        // Unknown ids are ignored silently; nothing is inserted, and the update posts no event.
        val group = groupsCache[groupId]
        if (group != null) {
            group.enablePopupParty = enable
            group.partyTimeLimit = timeLimit
            group.partyFrequency = frequency
            updateGroupCache(group)
        }
    }
    
    /**
     * Remove groups from cache and database if they're not in the provided list
     */
    suspend fun removeGroupsNotExist(groups: List<GroupPB>) {
        val cachedGroup = groupsCache.keys
        // The set difference yields a new set. An empty server list removes every cached group.
        val groupIdsNotExist = cachedGroup - groups.map { it.groupId }.toSet()
        
        // mapNotNull skips ids whose entries were removed between the difference and this lookup.
        val groupsNotExist = groupIdsNotExist.mapNotNull { groupId ->
            groupsCache[groupId]
        }
        groupsNotExist.forEach { removeGroupRelatedCache(it) }
    }
    
    suspend fun removeGroupRelatedCache(group: Group) {
        // Remove from cache
        groupsCache.remove(group.groupId)
        // When getRepository returns null (no token), the database delete is skipped but the map
        // entry and chat thread are still removed.
        getRepository()?.deleteGroupByGroupId(group.groupId)
        
        // Delete associated chat thread
        val chatId = ChatUtil.buildChatIdByType(ChatType.GROUP_CHAT, group.groupId)
        getChatThreadAction().deleteChatFromDB(chatId)
    }
    
    /**
     * Create a new popup party group
     */
    suspend fun createPopupPartyGroup(
        description: String,
        onSuccess: (GroupPB) -> Unit,
        onFailure: () -> Unit
    ) {
        val response = ApiServices.api.createGroup("", "", "", "", 1, description)
        val resultEnvelope = response.processApiResponse()
        // onSuccess runs only for a Success whose code is SUCCESS. Any other code, including
        // OFFENSIVE_CONTENT, and any transport failure all call onFailure with no details; those
        // branches differ only in the log text.
        when (resultEnvelope) {
            is ApiResult.Success -> {
                if (resultEnvelope.data.code == ResponseCode.SUCCESS) {
                    val group = toGroupDefault(resultEnvelope.data.group)
                    // The group is cached before onSuccess, so the callback already sees it in the
                    // cache.
                    onGroupCreated(group)
                    onSuccess(resultEnvelope.data.group)
                    LogUtil.info(TAG, "createPopupPartyGroup()---    onSuccess ")
                } else if (resultEnvelope.data.code == ResponseCode.OFFENSIVE_CONTENT) {
                    onFailure()
                    LogUtil.info(TAG, "createPopupPartyGroup()---    onFailure OFFENSIVE_CONTENT")
                } else {
                    onFailure()
                    LogUtil.info(TAG, "createPopupPartyGroup()---    onFailure else ")
                }
            }
            is ApiResult.Failure ->{
                onFailure()
                LogUtil.info(TAG, "createPopupPartyGroup()---    onFailure")
            }
        }
    }
    
    /**
     * Cache a new group after creation
     */
    fun onGroupCreated(group: Group) {
        val currentUser = AccountManager.currentUser
        // Set before caching so the cached object and its database row both carry the creation
        // time.
        group.lastMsgSentTime = System.currentTimeMillis()

        updateGroupCache(group, 14)
        
        // Update chat, group admin and group member data
        getChatThreadAction().updateChatThread4GroupCreate(group.groupId)
        // The creator is recorded locally as both admin and member, without waiting for a server
        // round-trip.
        GroupAdminManager.addGroupAdmins(group.groupId, listOf(currentUser), currentUser.uid)
        GroupMemberManager.addGroupMembersByGroupId(group.groupId, listOf(currentUser))
    }
    
    /**
     * Load groups from the local database
     */
    suspend fun initDataFromDB(): List<Group> =
        withContext(Dispatchers.IO, GroupManagerInitDataFromDBClosure2())
    
    /**
     * Update admin information from group data
     */
    fun updateGroupAdmins(groupPB: GroupPB) {
        val groupId = groupPB.groupId
        val hostId = groupPB.hostId
        // Host and managers go to GroupAdminManager, which replaces the stored admin ids for this
        // group.
        val managersList = groupPB.managersList

        // Update admin list
        GroupAdminManager.replaceGroupAdminIds(groupId, hostId, managersList)
    }
    
    /**
     * Fetch and cache group information
     */
    suspend fun fetchGroupInfo(
        groupId: String,
        onSuccess: (GroupPB) -> Unit,
        onFailure: (String?) -> Unit
    ) {
        // A fresh repository per call, independent of the shared one from getRepository.
        val groupRepository = createGroupRepository()
        val result = groupRepository.fetchGroupInfo(groupId)
        
        when (result) {
            is ApiResult.Success -> {
                LogUtil.info(TAG, "fetchGroupInfo()---   groupId = $groupId onSuccess ")
                val groupPB = result.data

                // A response with a blank id, or one that arrives after logout, is not cached and
                // its admins are not updated, yet onSuccess still gets it. Groups the user is not
                // a member of skip the cache but still update admins.
                if (isValidGroupId(groupPB.groupId)) {
                    // Cache groups the user is a member of
                    if (groupPB.isMember) {
                        val group = toGroupDefault(groupPB)
                        // The group's own member time is passed in, so members are requested only
                        // when it is newer than the cached entry's.
                        updateGroupCache(group, memberUpdateTime = group.lastMemberUpdateTime)
                    }
                    updateGroupAdmins(groupPB)
                }
                onSuccess(result.data)
            }
            is ApiResult.Failure -> {
                LogUtil.info(TAG, "fetchGroupInfo()---   Failure ${result.error}")
                onFailure(result.getErrorMessage())
            }
        }
    }
    
    /**
     * Delete a group
     */
    suspend fun deleteGroup(groupId: String) {
        // Unlike updateGroupDB, this waits on the IO dispatcher until the closure finishes.
        withContext(Dispatchers.IO, GroupManagerDeleteGroupClosure2(groupId))
    }
    
    /**
     * Handle MQTT user kicked event
     */
    fun onMqttGroupUserKicked(groupId: String) {
        if (!isValidGroupId(groupId)) {
            return
        }
        
        // The cache serves as the membership record: a kick for an uncached group is ignored.
        if (!isGroupCached(groupId)) {
            LogUtil.info(TAG, "onMqttGroupUserKicked()---   i am not in the group ")
            return
        }

        // Launched without waiting, so the admin removal and LeaveGroupEvent below can happen
        // before this closure completes.
        scope.launch(block = GroupManagerOnMqttGroupUserKickedClosure(groupId))

        // Update admin data and notify about user leaving group
        if (GroupAdminManager.isAdmin(groupId, LoginUtil.getCurrentUid())) {
            GroupAdminManager.removeGroupAdmins(groupId, listOf(AccountManager.currentUser))
        }
        RxBus.getInstance().send(LeaveGroupEvent(groupId, true))
    }
    
    /**
     * Check if group is already cached
     */
    fun isGroupCached(groupId: String): Boolean {
        return groupsCache[groupId] != null
    }
    
    /**
     * Handle MQTT group dismissal event
     */
    fun onMqttGroupDismiss(groupId: String) {
        if (!isValidGroupId(groupId)) {
            return
        }
        
        if (!isGroupCached(groupId)) {
            LogUtil.info(TAG, "onMqttGroupDismiss()---   i am not in the group ")
            return
        }

        // Same order as the kick handler: the launched work runs on its own while admin data and
        // the chat thread are updated right away.
        scope.launch(block = GroupManagerOnMqttGroupDismissClosure(groupId))

        // Update admin data
        if (GroupAdminManager.isAdmin(groupId, LoginUtil.getCurrentUid())) {
            GroupAdminManager.removeGroupAdmins(groupId, listOf(AccountManager.currentUser))
        }

        // Update the chat thread for the dismissed group
        getChatThreadAction().updateChatThread4GroupDismiss(groupId)
    }
    
    /**
     * Get chat thread action helper
     */
    fun getChatThreadAction(): ChatThreadAction {
        // The service is looked up on the first call only; kotlin.lazy defaults to synchronized
        // initialization.
        return chatThreadAction.value
    }
    
    /**
     * Lazy initializer for chat thread action
     */
    private val chatThreadAction: kotlin.Lazy<ChatThreadAction> =
        kotlin.lazy { ChatThreadModule.service.getChatThreadAction() }
    
    /**
     * Initialize event listeners
     */
    private fun initEventListeners() {
        // Each subscription lives for the life of the process, because none of the returned
        // disposables is kept.
        RxBus.getInstance().toObservable(GroupApplyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupApplyEventHandler(this))

        // Only the last event after 1.5 s of quiet passes. debounce with a time unit emits on
        // RxJava's computation scheduler, so the handler runs there, not on the main thread that
        // observeOn set.
        RxBus.getInstance().toObservable(UserFollowingEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(NetworkAvailablePredicate)
            .debounce(1500, TimeUnit.MILLISECONDS)
            .subscribe(UserFollowingEventHandler)

        RxBus.getInstance().toObservable(RoomSeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(UserJoinRoomEventHandler)

        // Logout events go to a shared consumer instance on the main thread.
        RxBus.getInstance().toObservable(LogoutEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(GroupManagerClearConsumer.INSTANCE)
    }
    
    // Initialize when class is loaded
    init {
        // Runs on the first access to GroupManager, so events sent before that access are never
        // received.
        initEventListeners()
    }
}
