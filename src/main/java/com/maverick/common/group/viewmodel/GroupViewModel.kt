/*
 * Backs the group screens by sending group requests through GroupRepository, the API client or the
 * GroupModule service, then reporting the replies as LiveData values or callbacks. Successful
 * changes are copied into the GroupModule service cache and, for leaving or deleting a group,
 * announced on RxBus. Most request methods return a new MutableLiveData on each call, while shared
 * fields such as groupRoomsLiveData, viewStateLiveData and the leave and delete flags are updated
 * in place. The apply-list, apply-processing and join-apply flows mark viewStateLiveData busy
 * before the request and idle afterwards, with or without an error, so that field must hold a
 * value. Room events edit the list held by groupRoomsLiveData and set it again so observers
 * redraw.
 */
package com.maverick.common.group.viewmodel

import android.app.Application
import android.content.Context
import android.text.TextUtils
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import app.chat.toGroup
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.entity.GroupUser
import com.maverick.base.entity.GroupUserWrapper
import com.maverick.base.event.GroupDeletedEvent
import com.maverick.base.event.LeaveGroupEvent
import com.maverick.base.event.ViewStateEvent
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.group.data.GroupApplyList
import com.maverick.common.group.data.GroupRoom
import app.event.GroupUserLeftEvent
import app.event.GroupRoomUpdatedEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.lobby.event.RoomInfoRefreshedEvent
import app.mapper.ProtoMapper

class GroupViewModel(application: Application) : BaseViewModel(application) {

    /**
     * Built from the group DAO of the app-wide Room database; most requests below go through it,
     * except updateGroup and fetchGroupInfo.
     */
    val repository: GroupRepository = GroupRepository(
        AppRoomDatabase.getInstance(AppContext.context).groupDao()
    )

    /**
     * Shared room list for the group screen. fetchGroupRoomsList and clearGroupRoomsData replace
     * it, while removeSeatFromRoom and onRoomInfoRefresh edit the held list through getGroupRooms
     * and then set it again.
     */
    val groupRoomsLiveData = MutableLiveData<List<GroupRoom>>()

    /**
     * Paging state from the last getGroupMemberList reply: whether more pages exist, the server's
     * total, and whether the current user appeared on any page. In this class hasSpecialUser is
     * only ever set to true, never back to false.
     */
    var hasMoreData = false
    var totalMembers = 0L
    var hasSpecialUser = false

    val groupLiveData = MutableLiveData<Group>()

    val roomLiveData = MutableLiveData<GroupRoom>()

    val muteLiveData = MutableLiveData<Boolean>()

    val approvalLiveData = MutableLiveData<Boolean>()

    val groupInfoLiveData = MutableLiveData<Group>()

    val updateGroupLiveData = MutableLiveData<Group>()

    /**
     * delGroup sets this to true on success and to false on a Failure result.
     */
    val deleteGroupLiveData = MutableLiveData<Boolean>()

    /**
     * leaveGroup sets this to true on success and to false on a Failure result.
     */
    val leaveGroupLiveData = MutableLiveData<Boolean>()

    val inviteLiveData = MutableLiveData<Boolean>()

    /**
     * Starts with ViewStateEvent.initial() so that the reads in the apply flows find a value. Each
     * of those flows copies it with a busy flag and an optional Throwable.
     */
    val viewStateLiveData = MutableLiveData<ViewStateEvent>(ViewStateEvent.initial())

    /**
     * Default page size that getGroupMemberList uses when no limit is given.
     */
    val pageSize = 50

    val selectedGroupLiveData = MutableLiveData<Boolean>()

    /**
     * Calls the API client directly instead of the repository, and reports through both the
     * returned LiveData and the callbacks. The LiveData gets a value only on a Success result.
     * onSuccess also runs when the reply's code is not SUCCESS, so callers read the first
     * UpdateGroupInfo field to see whether the update took effect.
     */
    fun updateGroup(
        groupId: String,
        groupName: String? = null,
        groupIntroduction: String? = null,
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit
    ): LiveData<UpdateGroupInfo> {
        val data = MutableLiveData<UpdateGroupInfo>()
        launch(
            {
                val results = processApiResponse(ApiServices.api.updateGroup(groupId, groupName, groupIntroduction, null, null))
                if (results is ApiResult.Success) {
                    // The success flag comes from the reply's code, so a Success at the transport
                    // level can still carry a rejected update together with its code value and
                    // message.
                    data.value = UpdateGroupInfo(
                        results.data.code == LobbyProto.ResponseCode.SUCCESS,
                        results.data.group.toGroup(),
                        results.data.codeValue,
                        results.data.message
                    )
                    onSuccess.invoke()
                } else if (results is ApiResult.Failure) {
                    onFailed.invoke(results.error)
                }
            },
            null
        )
        return data
    }

    /**
     * Asks the repository for up to limit join requests from timestamp. viewStateLiveData is
     * marked busy before the request and idle afterwards, with either null or the error, and both
     * callbacks run on the main dispatcher.
     */
    fun fetchGroupApplyList(
        groupId: String,
        timestamp: Long,
        limit: Long,
        onSuccess: () -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ): LiveData<GroupApplyList> {
        val data = MutableLiveData<GroupApplyList>()

        // Throws only if something has set viewStateLiveData to null; its initial value keeps this
        // from happening in normal use.
        val old = viewStateLiveData.value ?: throw NullPointerException(
            "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
        )

        // setValue may only be called on the main thread, so any other thread posts the new state
        // instead.
        if (isMainThread()) {
            viewStateLiveData.value = old.copy(true, null)
        } else {
            viewStateLiveData.postValue(old.copy(true, null))
        }

        launchIO({
            val results = repository.getGroupAddApplyList(groupId, limit, timestamp)
            if (results is ApiResult.Success) {
                // Reads the state again instead of reusing old, so any change made to it while the
                // request ran is kept in the copy.
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, null)
                } else {
                    viewStateLiveData.postValue(state.copy(false, null))
                }
                // The page is posted because this block may be running off the main thread.
                data.postValue(results.data)
                // Callbacks always run on the main dispatcher, whatever thread the request
                // finished on.
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            } else if (results is ApiResult.Failure) {
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, results.error)
                } else {
                    viewStateLiveData.postValue(state.copy(false, results.error))
                }
                withContext(Dispatchers.Main) {
                    onFailed.invoke(results.error)
                }
            }
        }, {
            // This second lambda receives a Throwable raised by the block: the state goes idle
            // with that Throwable, and onFailed gets it on the main dispatcher.
            val state = viewStateLiveData.value ?: throw NullPointerException(
                "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
            )
            if (isMainThread()) {
                viewStateLiveData.value = state.copy(false, it)
            } else {
                viewStateLiveData.postValue(state.copy(false, it))
            }
            withContext(Dispatchers.Main) {
                onFailed.invoke(it)
            }
        })
        return data
    }

    /**
     * An empty groupId makes no request and returns a LiveData that never receives a value.
     * Otherwise the mapped rooms go to both the shared groupRoomsLiveData and the returned
     * LiveData before onSuccess runs.
     */
    fun fetchGroupRoomsList(
        groupId: String,
        onSuccess: () -> Unit = {},
        onFailed: (Throwable) -> Unit = {}
    ): LiveData<List<GroupRoom>> {
        val data = MutableLiveData<List<GroupRoom>>()
        if (TextUtils.isEmpty(groupId)) {
            return data
        }
        launchIO({
            val results = repository.getGroupRoomsList(groupId)
            if (results is ApiResult.Success) {
                // Each protocol room is converted with GroupRoom.fromRoom. toMutableList keeps the
                // shared list editable, which is what getGroupRooms callers rely on when they
                // change it in place.
                val groupRooms = results.data.roomsList.map { GroupRoom.fromRoom(it) }.toMutableList()
                for (room in groupRooms) {
                    AppUserManager.getUserById(room.host.uid, false).relationship
                }
                if (isMainThread()) {
                    groupRoomsLiveData.value = groupRooms
                } else {
                    groupRoomsLiveData.postValue(groupRooms)
                }
                if (isMainThread()) {
                    data.value = groupRooms
                } else {
                    data.postValue(groupRooms)
                }
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            } else if (results is ApiResult.Failure) {
                // A failure is logged and passed to onFailed; the shared room list keeps its
                // previous value.
                LogUtil.errorWithTag(TAG, results.error.toString())
                withContext(Dispatchers.Main) {
                    onFailed.invoke(results.error)
                }
            }
        }, {
            LogUtil.errorWithTag(TAG, it.toString())
            withContext(Dispatchers.Main) {
                onFailed.invoke(it)
            }
        })
        return data
    }

    /**
     * Gives true only when the reply code is SUCCESS, and only after the group service has stored
     * the new mute flag. Any other code, or a call that does not succeed, gives false and leaves
     * the local state unchanged.
     */
    fun groupMute(groupId: String, groupMute: Boolean): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        launch({
            val results = repository.groupMute(groupId, groupMute)
            if (results is ApiResult.Success) {
                when (results.data.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        GroupModule.getService().muteGroup(groupId, groupMute)
                        data.value = true
                    }
                    else -> data.value = false
                }
            } else {
                data.value = false
            }
        })
        return data
    }

    /**
     * On success this removes the group from the local service, removes the current user from its
     * admins if the service lists them as one, and posts LeaveGroupEvent. A Failure result only
     * sets leaveGroupLiveData to false.
     */
    fun leaveGroup(groupId: String) {
        launch({
            val results = repository.leaveGroup(groupId)
            if (results is ApiResult.Success) {
                leaveGroupLiveData.value = true
                GroupModule.getService().deleteGroup(groupId)
                // The admin check uses the logged-in uid, and the admin entry removed is built
                // from UserManager's current user.
                if (GroupModule.getService().isGroupAdmin(groupId, LoginUtil.getCurrentUid())) {
                    GroupModule.getService().removeGroupAdmins(groupId, listOf(UserManager.getUser()))
                }
                RxBus.getInstance().post(LeaveGroupEvent(groupId, false))
            } else if (results is ApiResult.Failure) {
                leaveGroupLiveData.value = false
            }
        }, null)
    }

    /**
     * GroupViewModelMutePopUpPartyClosure receives the inputs and the LiveData it fills, so the
     * request and its reply handling are done there.
     */
    fun mutePopUpParty(groupId: String, mute: Boolean): LiveData<LobbyProto.GroupPB?> {
        val data = MutableLiveData<LobbyProto.GroupPB?>()
        launch(GroupViewModelMutePopUpPartyClosure(groupId, mute, data))
        return data
    }

    /**
     * Removes the leaving user from the seats of the matching room, drops every room left with no
     * seats, and sets the list again. Example: a room whose seats are {a} receives a
     * GroupUserLeftEvent for a, ends with no seats and disappears from the list. If no list is
     * held, each getGroupRooms call returns a new empty list, so an empty list is published.
     */
    fun removeSeatFromRoom(event: GroupUserLeftEvent) {
        getGroupRooms().filter {
            it.groupId == event.groupId
        }.firstOrNull {
            it.roomId == event.roomId
        }?.seats?.remove(event.userId)
        // removeIf runs over all held rooms, not only those of event.groupId, so an empty room of
        // any group is dropped here.
        getGroupRooms().removeIf {
            it.seats.isEmpty()
        }
        val value = getGroupRooms()
        // The same list instance is set again; setting it is what notifies observers of the
        // changes made in place.
        if (isMainThread()) {
            groupRoomsLiveData.value = value
        } else {
            groupRoomsLiveData.postValue(value)
        }
    }

    /**
     * Adds the refreshed room only when no held room belongs to its group. An existing room of
     * that group is left as it is and is not replaced with the new data.
     */
    fun onRoomInfoRefresh(event: RoomInfoRefreshedEvent) {
        LogUtil.debugWithTag(TAG, "onRoomInfoRefresh: ")
        val groupRooms = getGroupRooms()
        val index = groupRooms.indexOfFirst {
            it.groupId == event.getGroupId()
        }
        // indexOfFirst returns -1 when no room matches, so only that case adds the room.
        if (index <= -1) {
            getGroupRooms().add(GroupRoom.fromRoom(event.room))
            val value = getGroupRooms()
            if (isMainThread()) {
                groupRoomsLiveData.value = value
            } else {
                groupRoomsLiveData.postValue(value)
            }
        }
    }

    /**
     * Sends result for the user's join request unchanged to the repository. Busy and idle states
     * and the main-thread callbacks are handled as in fetchGroupApplyList.
     */
    fun processGroupApplyAdd(groupId: String, userId: String, result: Int, onSuccess: () -> Unit, onFailed: (Throwable) -> Unit) {
        val old = viewStateLiveData.value ?: throw NullPointerException(
            "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
        )

        if (isMainThread()) {
            viewStateLiveData.value = old.copy(true, null)
        } else {
            viewStateLiveData.postValue(old.copy(true, null))
        }
        launchIO({
            val results = repository.processGroupAddApply(groupId, userId, result)
            if (results is ApiResult.Success) {
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, null)
                } else {
                    viewStateLiveData.postValue(state.copy(false, null))
                }
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            } else if (results is ApiResult.Failure) {
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, results.error)
                } else {
                    viewStateLiveData.postValue(state.copy(false, results.error))
                }
                withContext(Dispatchers.Main) {
                    onFailed.invoke(results.error)
                }
            }
        }, {
            val state = viewStateLiveData.value ?: throw NullPointerException(
                "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
            )
            if (isMainThread()) {
                viewStateLiveData.value = state.copy(false, it)
            } else {
                viewStateLiveData.postValue(state.copy(false, it))
            }
            withContext(Dispatchers.Main) {
                onFailed.invoke(it)
            }
        })
    }

    /**
     * Sends the checked members' uids as one comma-separated string: for example, checking a and c
     * in [a, b, c] sends "a,c". On SUCCESS the group's whole manager list from the reply is added
     * to the admin cache. On SUCCESS or FAILED a non-empty message goes to showErrorMsg, and any
     * other code leaves the LiveData without a value.
     */
    fun promoteGroupManager(groupId: String, list: List<GroupUserWrapper>, showErrorMsg: (String) -> Unit): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val userIds = list.filter {
            it.checked
        }.joinToString(",") { it.groupUser.userPB.uid }
        launch({
            val results = repository.promoteGroupManager(groupId, userIds)
            if (results is ApiResult.Success) {
                when (results.data.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        data.value = true
                        val admins = results.data.group.managersList.map { User(it) }
                        GroupModule.getService().addGroupAdmins(groupId, admins)
                        if (results.data.message.isNotEmpty()) {
                            showErrorMsg.invoke(results.data.message)
                        }
                    }
                    LobbyProto.ResponseCode.FAILED -> {
                        data.value = false
                        if (results.data.message.isNotEmpty()) {
                            showErrorMsg.invoke(results.data.message)
                        }
                    }
                    else -> {
                    }
                }
            } else {
                data.value = false
            }
        }, null)
        return data
    }

    /**
     * Always gives a list: the persons found, or an empty list when there are no hits or the call
     * returns a Failure.
     */
    fun searchGroupMember(groupId: String, q: String, offset: Int): LiveData<List<LobbyProto.UserPB>> {
        val data = MutableLiveData<List<LobbyProto.UserPB>>()
        launch({
            val results = repository.searchGroupMember(groupId, q, offset)
            if (results is ApiResult.Success) {
                results.data.moreData
                if (results.data.personsList.isNotEmpty()) {
                    val persons = results.data.personsList
                    if (isMainThread()) {
                        data.value = persons
                    } else {
                        data.postValue(persons)
                    }
                } else {
                    if (isMainThread()) {
                        data.value = ArrayList()
                    } else {
                        data.postValue(ArrayList())
                    }
                }
            } else if (results is ApiResult.Failure) {
                if (isMainThread()) {
                    data.value = ArrayList()
                } else {
                    data.postValue(ArrayList())
                }
            }
        })
        return data
    }

    /**
     * On success the LiveData holds the server's flag, which may differ from the one requested,
     * and the group service stores the same value. On failure it holds the opposite of the
     * requested flag, so a switch that shows the requested value can be set back.
     */
    fun setInvitationApproval(groupId: String, invitationApproval: Boolean): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        launch({
            val results = repository.setInvitationApproval(groupId, invitationApproval)
            if (results is ApiResult.Success) {
                data.value = results.data.group.invitationApproval
                GroupModule.getService()
                    .setGroupInvitationApproval(groupId, results.data.group.invitationApproval)
            } else {
                data.value = !invitationApproval
            }
        }, null)
        return data
    }

    /**
     * A Success is handled on the main dispatcher by
     * GroupViewModelSetPartyGroupSettingsClosure1x1, which gets the inputs, the LiveData and the
     * reply. A Failure gives the default GroupPB instance, not null.
     */
    fun setPartyGroupSettings(groupId: String, enable: Boolean, timeLimit: Int, frequency: Int): LiveData<LobbyProto.GroupPB?> {
        val data = MutableLiveData<LobbyProto.GroupPB?>()
        launchIO({
            val results = repository.setPartyGroupSettings(groupId, enable, timeLimit, frequency)
            if (results is ApiResult.Success) {
                withContext(
                    Dispatchers.Main,
                    GroupViewModelSetPartyGroupSettingsClosure1x1(enable, groupId, frequency, data, results)
                )
            } else if (results is ApiResult.Failure) {
                val defaultInstance = LobbyProto.GroupPB.getDefaultInstance()
                if (isMainThread()) {
                    data.value = defaultInstance
                } else {
                    data.postValue(defaultInstance)
                }
            }
        }, null)
        return data
    }

    /**
     * Sends a join request with the introduction text, using the same busy and idle state handling
     * and main-thread callbacks as the other apply flows.
     */
    fun applyGroupAdd(
        context: Context,
        groupId: String,
        introduction: String,
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit,
        onHideKeyboard: () -> Unit,
        onClicked: () -> Unit
    ) {

        val old = viewStateLiveData.value ?: throw NullPointerException(
            "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
        )
        if (isMainThread()) {
            viewStateLiveData.value = old.copy(true, null)
        } else {
            viewStateLiveData.postValue(old.copy(true, null))
        }
        launchIO({
            val results = repository.applyGroupAdd(groupId, introduction)
            if (results is ApiResult.Success) {
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, null)
                } else {
                    viewStateLiveData.postValue(state.copy(false, null))
                }
                withContext(Dispatchers.Main) {
                    onSuccess.invoke()
                }
            } else if (results is ApiResult.Failure) {
                val state = viewStateLiveData.value ?: throw NullPointerException(
                    "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
                )
                if (isMainThread()) {
                    viewStateLiveData.value = state.copy(false, results.error)
                } else {
                    viewStateLiveData.postValue(state.copy(false, results.error))
                }
                withContext(Dispatchers.Main) {
                    onFailed.invoke(results.error)
                }
            }
        }, {
            val state = viewStateLiveData.value ?: throw NullPointerException(
                "MutableLiveData<${ViewStateEvent::class.java}> not contain value."
            )
            if (isMainThread()) {
                viewStateLiveData.value = state.copy(false, it)
            } else {
                viewStateLiveData.postValue(state.copy(false, it))
            }
            withContext(Dispatchers.Main) {
                onFailed.invoke(it)
            }
        })
    }

    /**
     * On success this clears the group from the local service together with its admin list and
     * member cache, then posts GroupDeletedEvent. A Failure result only sets deleteGroupLiveData
     * to false.
     */
    fun delGroup(groupId: String) {
        launch({
            val results = repository.delGroup(groupId)
            if (results is ApiResult.Success) {
                deleteGroupLiveData.value = true
                GroupModule.getService().deleteGroup(groupId)
                GroupModule.getService().clearGroupAdminsByGroupId(groupId)
                GroupModule.getService().removeGroupMemberCacheByGroupId(groupId)
                RxBus.getInstance().post(GroupDeletedEvent(groupId))
            } else if (results is ApiResult.Failure) {
                deleteGroupLiveData.value = false
            }
        }, null)
    }

    /**
     * The checked members are joined into the uid string sent to the server and are also kept as
     * UserPB objects for the cache update. Any reply code other than SUCCESS, or a Failure result,
     * gives false.
     */
    fun delGroupMember(groupId: String, list: List<GroupUserWrapper>): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val userIds = list.filter {
            it.checked
        }.joinToString(",") { it.groupUser.userPB.uid }
        val removeMembers = list.filter {
            it.checked
        }.map { it.groupUser.userPB }
        LogUtil.debugWithTag(TAG, "delGroupMember: \u8e22\u4eba userIds = $userIds")
        launch({
            val results = repository.delGroupMember(groupId, userIds)
            if (results is ApiResult.Success) {
                when (results.data.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        data.value = true
                        // The service gets the number of members removed (for example 3 for three
                        // checked members) and then the member objects themselves.
                        GroupModule.getService().deleteGroupMembers(groupId, removeMembers.size)
                        GroupModule.getService().removeGroupMembers(groupId, removeMembers)
                        // Only checked members flagged as manager are removed from the admin
                        // cache, each built from its uid alone.
                        val admins = list.filter {
                            it.checked
                        }.filter {
                            it.groupUser.manager
                        }.map { User(it.groupUser.userPB.uid) }
                        GroupModule.getService().removeGroupAdmins(groupId, admins)
                    }
                    else -> data.value = false
                }
            } else if (results is ApiResult.Failure) {
                data.value = false
            }
        })
        return data
    }

    /**
     * Builds the uid string as promoteGroupManager does. On SUCCESS the checked members are
     * removed from the admin cache; any other code or an unsuccessful call gives false.
     */
    fun demoteGroupManager(groupId: String, list: List<GroupUserWrapper>): LiveData<Boolean> {
        val data = MutableLiveData<Boolean>()
        val userIds = list.filter {
            it.checked
        }.joinToString(",") { it.groupUser.userPB.uid }
        launch({
            val results = repository.demoteGroupManager(groupId, userIds)
            if (results is ApiResult.Success) {
                when (results.data.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        data.value = true
                        // Only checked entries are mapped here, matching the uid string sent to
                        // the server.
                        val admins = list.filter {
                            it.checked
                        }.map { ProtoMapper.toUser(it.groupUser.userPB) }
                        GroupModule.getService().removeGroupAdmins(groupId, admins)
                    }
                    else -> data.value = false
                }
            } else {
                data.value = false
            }
        })
        return data
    }

    /**
     * Delegates to the group service, which reports through callbacks. The success callback posts
     * because it may run off the main thread. Errors are only logged, so on failure the LiveData
     * never gets a value.
     */
    fun fetchGroupInfo(groupId: String): LiveData<Group> {
        val data = MutableLiveData<Group>()
        launchIO({
            GroupModule.getService().fetchGroupInfo(
                groupId,
                { data.postValue(it.toGroup()) },
                { LogUtil.errorWithTag(TAG, it) }
            )
        }, {
            LogUtil.errorWithTag(TAG, it.toString())
        })
        return data
    }

    /**
     * Fetches one page of up to limit members starting at offset and updates the paging fields
     * from the reply before mapping it. An empty page or a Failure result gives an empty list.
     */
    fun getGroupMemberList(groupId: String, offset: Int, limit: Int = pageSize): LiveData<List<GroupUser>> {
        val data = MutableLiveData<List<GroupUser>>()
        launch({
            val results = repository.groupGroupMemberList(groupId, offset, limit)
            if (results is ApiResult.Success) {
                hasMoreData = results.data.moreData
                totalMembers = results.data.total
                if (results.data.userGroupsList.isNotEmpty()) {
                    // Members with a blank uid are kept out of the service cache but still appear
                    // in the returned list, because groupUsers is mapped from the unfiltered
                    // reply.
                    val members = results.data.userGroupsList.map { it.user }.filter { it.uid.isNotBlank() }
                    GroupModule.getService()
                        .addGroupMembersByGroupId(groupId, members.map { ProtoMapper.toUser(it) })
                    // Each reply entry becomes a GroupUser holding its UserPB, group id, mute flag
                    // and timestamp, and hasSpecialUser is set when the current user appears.
                    val groupUsers = results.data.userGroupsList.map { groupMember ->
                        if (UserManager.isMe(groupMember.user.uid)) {
                            hasSpecialUser = true
                        }
                        val user = GroupUser()
                        user.userPB = groupMember.user
                        user.groupId = groupMember.groupId
                        user.isMute = groupMember.isMute
                        user.timestamp = groupMember.timestamp
                        user
                    }
                    // The member count is updated only on the last page, and then with the total
                    // reported by the server.
                    if (groupUsers.isNotEmpty() && !hasMoreData) {
                        GroupModule.getService().updateGroupMembers(groupId, totalMembers.toInt())
                    }
                    data.value = groupUsers
                } else {
                    if (isMainThread()) {
                        data.value = ArrayList()
                    } else {
                        data.postValue(ArrayList())
                    }
                }
            } else if (results is ApiResult.Failure) {
                if (isMainThread()) {
                    data.value = ArrayList()
                } else {
                    data.postValue(ArrayList())
                }
            }
        })
        return data
    }

    // Returns the list held by groupRoomsLiveData itself, so callers may modify it in place.
    @Suppress("UNCHECKED_CAST")
    fun getGroupRooms(): MutableList<GroupRoom> {
        // When no list has been set, each call returns a new empty list, so edits made to it are
        // lost unless that list is set back into groupRoomsLiveData.
        return (groupRoomsLiveData.value as MutableList<GroupRoom>?) ?: ArrayList()
    }

    /**
     * Drops the held rooms of the group and re-sets the list, so observers see it without them.
     */
    fun clearGroupRoomsData(groupId: String) {
        // filter builds a new list, so observers receive a new instance. Example: with rooms of
        // groups A, B and A, clearing A leaves only the room of B.
        val value = getGroupRooms().filter { it.groupId != groupId }
        if (isMainThread()) {
            groupRoomsLiveData.value = value
        } else {
            groupRoomsLiveData.postValue(value)
        }
    }

    /**
     * An update of the group's rooms fetches its room list again; other groups' updates are
     * ignored.
     */
    fun handleGroupRoomUpdatedEvent(groupId: String, event: GroupRoomUpdatedEvent) {
        if (event.group.groupId == groupId) {
            fetchGroupRoomsList(groupId)
        }
    }

    fun groupAllowChangeName(group: Group, access: Int): LiveData<Group> {
        val data = MutableLiveData<Group>()
        launch({
            val results = repository.groupSetChangeNameAccess(group.groupId, access)
            if (results is ApiResult.Success) {
                when (results.data.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        val newGroup = results.data.group.toGroup()
                        if (isMainThread()) {
                            data.value = newGroup
                        } else {
                            data.postValue(newGroup)
                        }
                        GroupModule.getService()
                            .setChangeNameAccess(group.groupId, results.data.group.changeNameAccess)
                    }
                    else -> data.value = group
                }
            } else {
                data.value = group
            }
        }, null)
        return data
    }

    fun groupManagerList(groupId: String, group: Group?): LiveData<List<GroupUser>> {
        val data = MutableLiveData<List<GroupUser>>()
        launch({
            val results = repository.groupManagerList(groupId)
            if (results is ApiResult.Success) {
                data.value = results.data.personsList.map { GroupUser(it, groupId, manager = true) }
            } else {
                data.value = ArrayList()
            }
        }, null)
        return data
    }

    companion object {

        /**
         * Lazily computed simple class name, used as the log tag throughout the class.
         */
        val TAG: String by lazy { GroupViewModel::class.java.simpleName }

        /**
         * ViewModelProvider keeps one instance for each owner, so repeated calls with the same
         * owner return the same GroupViewModel that GroupViewModelFactory created first.
         */
        fun getInstance(viewModelStoreOwner: ViewModelStoreOwner): GroupViewModel {
            return ViewModelProvider(viewModelStoreOwner, GroupViewModelFactory()).get(GroupViewModel::class.java)
        }

        /**
         * Same as getInstance.
         */
        fun create(viewModelStoreOwner: ViewModelStoreOwner): GroupViewModel = getInstance(viewModelStoreOwner)

    }

}
