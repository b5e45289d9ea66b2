/*
 * Builds the ordered rows of a send-to list inside a coroutine and passes them to onSuccess. Rows
 * are appended in a fixed order: an optional preview, an optional create-group section, each
 * already selected user or group under its own titles, and then candidates from private and group
 * chat threads, online users and, if still absent, the current user. A map keyed by uid or groupId
 * keeps selected items and chat-thread entries from being listed twice. Besides the row list, it
 * fills viewModel's selectedUsers, selectedGroups and userGroupList, adding to them without
 * clearing them first.
 */
package com.maverick.sendto.viewmodel

import android.text.TextUtils
import com.maverick.base.entity.OnlineData
import com.maverick.base.entity.sentto.CreateGroupData
import com.maverick.base.entity.sentto.SendToCreateGroupData
import com.maverick.base.entity.sentto.SendToCreateGroupTitleData
import com.maverick.base.entity.sentto.SendToCurrentTitleData
import com.maverick.base.entity.sentto.SendToGroupData
import com.maverick.base.entity.sentto.SendToItemData
import com.maverick.base.entity.sentto.SendToOthersTitleData
import com.maverick.base.entity.sentto.SendToPreviewData
import com.maverick.base.entity.sentto.SendToPreviewTextData
import com.maverick.base.entity.sentto.SendToPreviewWithCaptionData
import com.maverick.base.entity.sentto.SendToUserData
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.entity.snapshot.isFromPeekSource
import com.maverick.base.entity.snapshot.isFromShareSheetTextSource
import com.maverick.base.manager.chat.ChatThread
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.ChatThreadModule
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import kotlinx.coroutines.CoroutineScope
import app.mapper.ProtoMapper
import app.room.mode.RoomModeUtils
import java.util.ArrayList
import java.util.concurrent.ConcurrentHashMap

/**
 * sendToItemDataList is appended to rather than replaced, and that same list instance is what
 * onSuccess receives.
 */
class SendToViewModelLoadDataClosure3(
    private val hasPreview: Boolean,
    private val viewModel: SendToViewModel,
    private val sendToItemDataList: MutableList<SendToItemData>,
    private val onSuccess: (List<SendToItemData>) -> Unit
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Preview of what is being sent
        if (hasPreview) {
            // At most one preview row is added. A peek source gets a preview with caption.
            // Share-sheet text gets a text preview, with a null textMessage shown as an empty
            // string. Any other source gets a media preview, but only when its path is non-empty.
            if (viewModel.sendData?.isFromPeekSource() == true) {
                sendToItemDataList.add(SendToPreviewWithCaptionData(viewModel.sendData, viewModel.caption))
            } else {
                if (viewModel.sendData?.isFromShareSheetTextSource() == true) {
                    sendToItemDataList.add(SendToPreviewTextData(viewModel.sendData?.textMessage ?: ""))
                } else {
                    val originPath = viewModel.sendData?.path ?: ""
                    if (!TextUtils.isEmpty(originPath)) {
                        sendToItemDataList.add(
                            SendToPreviewData(
                                originPath,
                                viewModel.sendData?.fromSource
                            )
                        )
                    }
                }
            }
        }
        // The create-group section needs at least two room members: with 2 members it is shown,
        // and with 1 it is skipped.
        if (viewModel.canShareGameRoomPhoto() && viewModel.roomMembers.size > 1) {
            sendToItemDataList.add(SendToCreateGroupTitleData())
            sendToItemDataList.add(
                SendToCreateGroupData(
                    CreateGroupData(
                        viewModel.startTime, viewModel.groupAvatarIndex, viewModel.roomMembers
                    )
                )
            )
            sendToItemDataList.add(SendToOthersTitleData())
        }
        // Records whether the current user is already listed, so that the fallback near the end
        // does not add them a second time.
        var hasAddedCurrent = false
        // Already selected users and groups come first, each under its own title
        val selectedItems = viewModel.selectedItems
        if (selectedItems != null) {
            // Each selected item gives three rows: a current title, the item itself, and an others
            // title. Two selected users therefore give six rows. A user takes precedence when both
            // fields are set, and an item with neither field is skipped.
            for (item in selectedItems) {
                if (item.user != null) {
                    sendToItemDataList.add(SendToCurrentTitleData())
                    sendToItemDataList.add(SendToUserData(item.user!!))
                    sendToItemDataList.add(SendToOthersTitleData())
                    viewModel.selectedUsers[item.user!!.uid] = item.user!!
                    viewModel.userGroupList.add(item)
                } else if (item.group != null) {
                    sendToItemDataList.add(SendToCurrentTitleData())
                    sendToItemDataList.add(SendToGroupData(item.group!!))
                    sendToItemDataList.add(SendToOthersTitleData())
                    viewModel.selectedGroups[item.group!!.groupId] = item.group!!
                    viewModel.userGroupList.add(item)
                }
            }
        }

        val allUsers: MutableList<SendToUserGroupData> = ArrayList()
        // Keyed by user id or group id, so nothing is listed twice
        val userIsExist: MutableMap<String, SendToUserGroupData> = ConcurrentHashMap()
        // Loops over the same selected items again to seed the map. An item whose uid or groupId
        // is empty is not recorded, so a later source with that id is not filtered out.
        val selected = viewModel.selectedItems
        if (selected != null) {
            for (item in selected) {
                if (item.user != null) {
                    val uid: String = item.user!!.uid
                    if (!TextUtils.isEmpty(uid)) {
                        if (!hasAddedCurrent && LoginUtil.isCurrentUser(uid)) {
                            hasAddedCurrent = true
                        }
                        userIsExist[uid] = item
                    }
                } else if (item.group != null) {
                    val groupId: String = item.group!!.groupId
                    if (!TextUtils.isEmpty(groupId)) {
                        userIsExist[groupId] = item
                    }
                }
            }
        }
        // A private chat qualifies when its target's relationship is speaker mode or the target is
        // the current user. A group chat qualifies only if the group is found in the cache, and a
        // cache miss is skipped silently. Other chat types are ignored.
        ChatThreadModule.service.getChatThreadAction().getChatThreads().mainChats.forEach { chatThread: ChatThread ->
            if (chatThread.chatType == ChatType.PRIVATE_CHAT.ordinal
                && ((RoomModeUtils.isSpeakerMode(AppUserManager.getUserById(chatThread.targetId, false).relationship) || LoginUtil.isCurrentUser(
                    chatThread.targetId
                ))) && userIsExist[chatThread.targetId] == null
            ) {
                if (!hasAddedCurrent && LoginUtil.isCurrentUser(chatThread.targetId)) {
                    hasAddedCurrent = true
                }
                val userData = SendToUserGroupData(AppUserManager.getUserById(chatThread.targetId, false), null)
                userIsExist[chatThread.targetId] = userData
                allUsers.add(userData)
            } else if (chatThread.chatType == ChatType.GROUP_CHAT.ordinal && userIsExist[chatThread.targetId] == null) {
                GroupModule.service.getGroupInCacheById(chatThread.targetId)?.let { group ->
                    val groupData = SendToUserGroupData(null, group)
                    userIsExist[chatThread.targetId] = groupData
                    allUsers.add(groupData)
                }
            }
        }
        LogUtil.info(viewModel.TAG, "getSendToUsersOrGroupsData()---   chatThread size = ${allUsers.size}")
        // An online user is kept only when the relationship from AppUserManager is speaker mode.
        // The row itself is built from the online UserPB. These users are not put into
        // userIsExist, so they are checked only against selected items and chat-thread entries.
        for (data: OnlineData in HomeModule.service.getOnlineUserData().values) {
            val user = data.userPB
            if (user != null) {
                val userPB = AppUserManager.getUserById(user.uid, false)
                if (RoomModeUtils.isSpeakerMode(userPB.relationship) && userIsExist[user.uid] == null) {
                    allUsers.add(SendToUserGroupData(ProtoMapper.toUserWithFlag(user), null))
                }
            }
        }
        // The current user is always offered as a target
        if (!hasAddedCurrent) {
            // Appended last, after every other candidate, so the current user appears at the end
            // of the candidate rows.
            val current = SendToUserGroupData(
                AppUserManager.getUserById(UserManager.currentUid(), false), null
            )
            allUsers.add(current)
        }
        LogUtil.info(viewModel.TAG, "getSendToUsersOrGroupsData()---   total  size = ${allUsers.size}")
        // Candidate rows carry no title rows. userGroupList ends up holding the selected items
        // first and then the candidates, in the same order as their user and group rows.
        for (item in allUsers) {
            when {
                item.user != null -> {
                    sendToItemDataList.add(SendToUserData(item.user!!))
                    viewModel.userGroupList.add(item)
                }

                item.group != null -> {
                    sendToItemDataList.add(SendToGroupData(item.group!!))
                    viewModel.userGroupList.add(item)
                }
            }
        }
        onSuccess.invoke(sendToItemDataList)
    }
}
