/*
 * Holds the data behind a group invite screen and a list of popup party groups.
 * getGroupInviteUserList clears allItems and launches a load closure; search filters allItems into
 * searchResults; setItems wraps a list with header, subtitle and contact rows in displayItems and
 * publishes it on itemsLiveData. invite collects the users marked SelectedState in inviteStates
 * and sends them through addGroupMembers, whose LiveData emits a Group carrying either the updated
 * group or a server message in reservationA and a response code name in reservationB.
 * refreshGroups merges popupGroups with mutualGroupIds and unavailableGroupIds into per-group
 * states on groupsLiveData.
 */
package com.maverick.common.share.viewmodel

import android.app.Application
import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.chat.toGroupDefault
import app.lobby.event.InviteWithMethodsEvent
import app.roomitem.InviteInAppContactConnect
import app.roomitem.ContactUserInfo
import app.roomitem.InviteContactConnectClickedEvent
import app.roomitem.InviteInAppUserMethods
import app.roomitem.LobbyItem
import app.roomitem.LobbyUserInfo
import app.roomitem.SubtitleItem
import app.roomitem.InviteContactUserClickedEvent
import app.roomitem.InviteInAppUserClickedEvent
import com.maverick.base.component.ApiErrorParser
import com.maverick.base.component.ApiResult
import com.maverick.base.component.BaseViewModel
import com.maverick.base.component.ErrorMsg
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.database.repository.GroupRepository
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.modules.GroupModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.ChatAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.LogUtil
import com.maverick.common.group.data.GroupDataBase
import com.maverick.common.group.data.CreateNewPopupPartyGroupData
import com.maverick.common.group.data.GroupPopupPartyTitleTipsData
import com.maverick.common.group.data.GroupPopupPartyVideoTipsData
import com.maverick.common.group.data.GroupWithState
import androidx.fragment.app.FragmentActivity
import android.text.TextUtils
import app.chat.toUserPb
import app.event.GroupInviteEvent
import com.maverick.base.entity.GroupUser
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmOnlySubtitleDialog
import com.maverick.base.widget.dialog.confirm.showBannedPublicActivityDialogWithServerError400
import com.maverick.common.share.adapter.InGroupsState
import com.maverick.common.share.adapter.InviteState
import com.maverick.common.share.adapter.SelectedState
import com.maverick.common.share.adapter.SentState
import com.maverick.common.share.adapter.UnselectedState
import com.maverick.lobby.R
import java.util.ArrayList
import java.util.HashSet
import java.util.Locale

class GroupInviteViewModel(application: Application) : BaseViewModel(application) {

    companion object {
        val TAG by lazy { GroupInviteViewModel::class.java.simpleName }
    }

    /**
     * Every add-member and mutual-group request in this class goes through this repository, built
     * on the groupDao of the app database instance.
     */
    private val repository =
        GroupRepository(AppRoomDatabase.getInstance(AppContext.getContext()).groupDao())

    val resultLiveData = MutableLiveData<InviteWithMethodsEvent>()
    val pageLiveData = MutableLiveData<InviteInAppUserClickedEvent>()
    val popupLiveData = MutableLiveData<InviteContactUserClickedEvent>()
    val toastLiveData = MutableLiveData<InviteContactConnectClickedEvent>()
    val loadingLiveData = MutableLiveData<Boolean>()
    val emptyLiveData = MutableLiveData<Boolean>()
    /**
     * setItems publishes the displayItems list itself rather than a copy, so the list an observer
     * holds is cleared and refilled by the next setItems call.
     */
    val itemsLiveData = MutableLiveData<List<LobbyItem>>()
    val groupsLiveData = MutableLiveData<List<GroupDataBase>>()

    /**
     * Fetched once when the ViewModel is built; refreshGroups rebuilds its rows from this same
     * list each time.
     */
    val popupGroups = GroupModule.service.fetchMyEnablePopupPartyGroup()
    /**
     * Filled by loadMutualGroups and only added to in this class; a group id here shows as
     * InGroupsState in refreshGroups.
     */
    internal val mutualGroupIds = HashSet<String>()
    /**
     * Checked in refreshGroups after mutualGroupIds, so an id in both sets shows as InGroupsState,
     * not SentState.
     */
    internal val unavailableGroupIds = HashSet<String>()
    var isLoading = false
    var hasMore = false
    val friendItems = ArrayList<LobbyItem>()
    val recentItems = ArrayList<LobbyItem>()

    var firstLoad = true
    /**
     * Unfiltered source for search; getGroupInviteUserList clears it before each load.
     */
    var allItems: ArrayList<LobbyItem> = ArrayList<LobbyItem>()
    var searchResults = ArrayList<LobbyItem>()
    var displayItems = ArrayList<LobbyItem>()
    var canLoadMore = true

    /** Invite state per user id, shared with GroupInviteAdapter.inviteStates. */
    val inviteStates = hashMapOf<String, InviteState>()
    /**
     * Set by getGroupInviteUserList; invite and getCheckedUser build GroupUser entries and the add
     * request from it.
     */
    var groupId = ""
    var source = ""

    /** The users selected in inviteStates, as group users of the current group. */
    fun getCheckedUser(): List<GroupUser> =
        inviteStates.values.filterIsInstance<SelectedState>().map { GroupUser(it.user.toUserPb(), groupId) }

    /**
     * Adds the selected users to the group. A result with a message shows it in a dialog and marks
     * the users as sent; a plain success announces the new members and calls onFinished.
     */
    fun invite(activity: FragmentActivity, progressDialog: LobbyProgressDialog, onFinished: () -> Unit = {}) {
        val users = inviteStates.values.filterIsInstance<SelectedState>().map { it.user }
        // With nothing selected, invite shows no dialog and never calls onFinished.
        if (users.isEmpty()) return
        progressDialog.show()
        // This failure callback runs only for a 400 error without an exception, the one case where
        // addGroupMembers emits nothing, so it must dismiss the progress dialog itself.
        addGroupMembers(groupId, users, {
            showBannedPublicActivityDialogWithServerError400(activity, it)
            progressDialog.dismiss()
        }, source).observe(activity) { group ->
            progressDialog.dismiss()
            // A non-empty reservationA means the server answered with a message (invite sent,
            // approval sent or parsed error) instead of a finished add.
            if (!TextUtils.isEmpty(group.reservationA)) {
                // Only the two pending codes mark the users as SentState; an error message leaves
                // their selection untouched so they can be retried.
                if (group.reservationB == LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString() ||
                    group.reservationB == LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString()
                ) {
                    users.forEach { inviteStates[it.uid] = SentState() }
                }
                // In the message case onFinished runs only when the dialog's positive button is
                // clicked.
                CommonConfirmOnlySubtitleDialog(activity).showDialog(group.reservationA)
                    .setOnPositiveClick { onFinished() }
            } else {
                // On a direct add the new members are announced on the RxBus as a GroupInviteEvent
                // before onFinished runs.
                val groupUserList = ArrayList<GroupUser>(users.map { GroupUser(it.toUserPb(), groupId) })
                RxBus.getInstance().bus.onNext(GroupInviteEvent(groupId, groupUserList, true))
                onFinished()
            }
        }
    }

    fun getGroupInviteUserList(
        groupId: String,
        refresh: Boolean = false,
        page: Int = 0,
        pageSize: Int = 20
    ) {
        // The list is emptied before the load starts, so a search run while it is loading filters
        // an empty list.
        allItems.clear()
        this.groupId = groupId

        launch(GroupInviteViewModelGetGroupInviteUserListClosure(page, pageSize, this, refresh, groupId), null)
    }


    /**
     * Single-user form of addGroupMembers; it reports a count of 1 to analytics and also reports a
     * sent invitation per user for both pending codes.
     */
    fun addGroupMember(groupId: String, user: User, onFailed: (ErrorMsg) -> Unit,source:String): LiveData<Group> {
        val userId = user.uid
        ShareAmp.reportInviteToGroupInApp(
            ShareAmp.getGroupPrivacyById(groupId),
            1,
            source
        )
        val addLiveData = MutableLiveData<Group>()
        launch({
            val addResult = repository.addGroupMember(groupId, userId)
            if (addResult is ApiResult.Success) {
                val response = addResult.data
                when (response.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        val rawGroup = response.group
                        val group = rawGroup.toGroupDefault()

                        // The repository call may resume off the main thread, so this branch picks
                        // setValue or postValue; the other branches assign value directly, which
                        // LiveData allows only on the main thread.
                        if (isMainThread()) addLiveData.value = group
                        else addLiveData.postValue(group)
                        Log.i(TAG, "addGroupMember: ${response.code}")
                        // After a successful add, the module's local group data is told that this
                        // user joined groupId.
                        GroupModule.service.addGroupMemberByMe(groupId)
                        GroupModule.service.addGroupMembersByGroupId(groupId, listOf(user))
                    }
                    // The Group here is only a carrier: reservationA holds the server message and
                    // reservationB the code name that invite compares against.
                    LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT -> {
                        ChatAmp.chatSendGroupInvitationReport(
                            groupId,
                            userId
                        )
                        val group = Group().apply {
                            reservationA = response.message
                            reservationB = LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString()
                        }
                        addLiveData.value = group
                    }

                    LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT -> {
                        ChatAmp.chatSendGroupInvitationReport(
                            groupId,
                            userId
                        )
                        val group = Group().apply {
                            reservationA = response.message
                            reservationB = LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString()
                        }
                        addLiveData.value = group
                    }
                    else -> {
                    }
                }
            } else if (addResult is ApiResult.Failure) {
                // Failures are treated as NetworkError; the parsed join error supplies both the
                // onFailed payload and the dialog text.
                val error = addResult.error as Errors.NetworkError
                val errorInfo = ApiErrorParser.parseJoinError(addResult)
                // A plain 400 goes to onFailed and emits nothing; any other failure emits a Group
                // with only reservationA set, which invite shows in a dialog without changing
                // selections.
                if (error.code == 400 && error.exception == null) {
                    onFailed(errorInfo)
                } else {
                    val group = Group().apply {
                        reservationA = errorInfo.content
                    }
                    addLiveData.value = group
                }
            }
        }, null)
        return addLiveData
    }



    fun addGroupMembers(groupId: String,users:List<User>, onFailed: (ErrorMsg) -> Unit,source:String): LiveData<Group> {
        // User ids are sent as one comma-joined string, for example users "a" and "b" become
        // "a,b".
        val ids = users.map { it.uid }.joinToString(",")
        ShareAmp.reportInviteToGroupInApp(
            ShareAmp.getGroupPrivacyById(groupId),
            users.size,
            source
        )
        val addLiveData = MutableLiveData<Group>()
        launch({
            val addResult = repository.addGroupMembers(groupId, ids)
            if (addResult is ApiResult.Success) {
                val response = addResult.data
                when (response.code) {
                    LobbyProto.ResponseCode.SUCCESS -> {
                        val rawGroup = response.group
                        val group = rawGroup.toGroupDefault()

                        if (isMainThread()) addLiveData.value = group
                        else addLiveData.postValue(group)
                        GroupModule.service.addGroupMemberByMe(groupId)
                        GroupModule.service.addGroupMembersByGroupId(groupId, users)
                    }
                    LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT -> {
                        val group = Group().apply {
                            reservationA = response.message
                            reservationB = LobbyProto.ResponseCode.GROUP_ADD_INVITE_SENT.toString()
                        }
                        Log.i(TAG, "addGroupMember: ${response.code}-----userIdsList=${response.userIdsList}")
                        // For a sent invite the response's user id list is kept as its string form
                        // in reservationC.
                        group.reservationC = response.userIdsList.toString()
                        addLiveData.value = group
                    }

                    LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT -> {
                        val group = Group().apply {
                            reservationA = response.message
                            reservationB = LobbyProto.ResponseCode.INVITATION_APPROVAL_SENT.toString()
                        }
                        addLiveData.value = group
                    }
                    else -> {
                    }
                }
            } else if (addResult is ApiResult.Failure) {
                val error = addResult.error as Errors.NetworkError
                val errorInfo = ApiErrorParser.parseJoinError(addResult)
                if (error.code == 400 && error.exception == null) {
                    onFailed(errorInfo)
                } else {
                    val group = Group().apply {
                        reservationA = errorInfo.content
                    }
                    addLiveData.value = group
                }
            }
        }, null)
        return addLiveData
    }

    fun setItems(list: List<LobbyItem>) {

        displayItems.clear()
        if (!list.isNullOrEmpty()) {
            // Any list whose size differs from allItems counts as filtered. Example: allItems has
            // 10 entries and a search matches 3, so this is true and the header and contact rows
            // are left out; an empty search key copies all 10, so both appear.
            val needShowLoadMoreLayout = !(list.size == allItems.size)
            // The header item is only shown when the whole list is displayed
            if (!needShowLoadMoreLayout) {
                displayItems.add(InviteInAppUserMethods())
            }
            displayItems.add(
                SubtitleItem(
                    AppContext.getContext().resources.getString(
                        R.string.common_friends
                    )
                )
            )
            displayItems.addAll(list)
            // The contact connect row also depends on the AppPrefs flag, even for a full list.
            if (AppPrefs.isNeedShowContact() && !needShowLoadMoreLayout)
                displayItems.add(InviteInAppContactConnect())
        } else {
            // An empty list, such as a search with no match, shows only the header and the
            // optional contact row, with no friends subtitle.
            displayItems.add(InviteInAppUserMethods())
            if (AppPrefs.isNeedShowContact())
                displayItems.add(InviteInAppContactConnect())
        }
        if (isMainThread()) itemsLiveData.value = displayItems
        else itemsLiveData.postValue(displayItems)
    }

    fun loadMutualGroups(userId: String) {
        launch(block = {
            val result = repository.getMutualGroupList(userId)
            if (result is ApiResult.Success) {
                // Ids from the mutual group response are added to the set and the group rows are
                // rebuilt right away; a failure changes nothing.
                val ids = result.data.groupsList.map { it.groupId }
                mutualGroupIds.addAll(ids)
                refreshGroups()
            } else if (result is ApiResult.Failure) {

            }
        })
    }

    fun search(key: String) {
        searchResults.clear()
        // An empty key shows every loaded item, which setItems then treats as the full list.
        if (key.isEmpty()) {
            searchResults.addAll(allItems)
        } else {
            for (data in allItems) {
                LogUtil.debug("searchList====>" + (data is LobbyUserInfo) + "---" + key.uppercase(Locale.ROOT) + "--" + (data is LobbyUserInfo))
                if (data is LobbyUserInfo) {
                    // Matching is a case-insensitive substring test on nickname, so key "ann"
                    // matches "Joanna"; only LobbyUserInfo and ContactUserInfo items can match,
                    // and all other item types are dropped.
                    if (data.user.nickname.uppercase()
                            .contains(
                                key.uppercase(Locale.ROOT)
                            )
                    ) {
                        searchResults.add(data)
                    }
                }
                if (data is ContactUserInfo) {
                    if (data.user.nickname.uppercase()
                            .contains(
                                key.uppercase(Locale.ROOT)
                            )
                    ) {
                        searchResults.add(data)
                    }
                }
            }
        }
        LogUtil.debug("searchList====>" + searchResults.size)
        // Filtered results go through setItems, which decides the header and contact rows by
        // comparing their count with allItems.
        setItems(searchResults)
    }

    fun refreshGroups(): LiveData<List<GroupDataBase>> {
        // Three fixed rows (video tips, title tips, create-new entry) always come before the
        // groups, in this order.
        val result = mutableListOf<GroupDataBase>()
        val common: GroupDataBase = GroupPopupPartyVideoTipsData()
        result.add(common)
        val defaultItem = GroupPopupPartyTitleTipsData()
        result.add(defaultItem)
        val localItem = CreateNewPopupPartyGroupData()
        result.add(localItem)

        popupGroups.forEach {
            // Membership wins over unavailability; a group in neither set is shown as
            // UnselectedState.
            val state = when (it.groupId) {
                in mutualGroupIds -> InGroupsState()
                in unavailableGroupIds -> SentState()
                else -> UnselectedState()
            }
            result.add(GroupWithState(it, state))
        }
        if (isMainThread()) groupsLiveData.value = result
        else groupsLiveData.postValue(result)
        // Returns the shared groupsLiveData, so callers observe this and any later refreshes,
        // including those triggered by loadMutualGroups.
        return groupsLiveData
    }

}
