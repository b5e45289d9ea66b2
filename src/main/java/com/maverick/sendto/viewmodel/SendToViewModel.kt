/*
 * Holds the state of a send-to screen and turns the user's choices into chat messages. Recipient
 * rows sit in userGroupList, while the picks are tracked apart: selectedUsers by uid and
 * selectedGroups by groupId. sendMediaAction joins the two, puts the current group first, and
 * dispatches on source to one chat repository call per kind of content. doneClickAction is the
 * entry point for the done button and picks group creation, a roll call send or the media send, in
 * that order. Peek sends may swap local video and cover paths for cached http URLs, and
 * canShareGameRoomPhoto gates sharing from a game room by source, member count and room role.
 */
package com.maverick.sendto.viewmodel

import android.app.Application
import android.text.TextUtils
import androidx.lifecycle.MutableLiveData
import app.chat.format.ChatUtil
import com.maverick.base.component.BaseViewModel
import com.maverick.base.database.entity.Group
import com.maverick.base.database.entity.User
import com.maverick.base.entity.chat.NewPeekParamInfo
import com.maverick.base.entity.chat.SendVideoParamInfo
import com.maverick.base.entity.sentto.CreateGroupData
import com.maverick.base.entity.sentto.SendToItemData
import com.maverick.base.entity.sentto.SendToRollCallData
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.SendToSource
import com.maverick.base.entity.snapshot.SendToUserGroupData
import com.maverick.base.entity.snapshot.needUpdatePopupPartyState
import com.maverick.base.entity.snapshot.toRoomPhotoShareInfo
import com.maverick.base.entity.snapshot.toSticker
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.event.SwitchTabEvent
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.main.MainTab
import com.maverick.base.proto.LobbyProto
import com.maverick.base.proto.MediaType
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.LoginUtil
import com.maverick.common.chat.repository.createChatRepository
import com.maverick.lobby.R
import java.util.concurrent.ConcurrentHashMap

/**
 * The methods read these mutable fields directly instead of taking arguments, so the caller must
 * fill them in before calling doneClickAction or sendMediaAction.
 */
class SendToViewModel(application: Application) : BaseViewModel(application) {
    /**
     * The payload to send. While it is null, sendMediaAction sends nothing and only calls
     * onNoSendToOthers.
     */
    var sendData: SendToDataEntity? = null
    var selectedItems: List<SendToUserGroupData>? = null
    /**
     * If this has a non-empty groupId, sendMediaAction always adds it as the first recipient,
     * whether or not it is in selectedGroups.
     */
    var group: Group? = null
    /**
     * Candidate rows. A row with a user is judged only by whether that uid is in selectedUsers,
     * even if the row also has a group. A row without a user is judged by its groupId in
     * selectedGroups.
     */
    val userGroupList: MutableList<SendToUserGroupData> = arrayListOf()
    /**
     * Chooses the branch in sendMediaAction and whether the chat tab switch is posted. It also
     * decides the first test in canShareGameRoomPhoto.
     */
    var source: SendToSource = SendToSource.DEFAULT
    /**
     * Feeds both the member id string in createGroupUserId and the member count test in
     * canShareGameRoomPhoto.
     */
    var roomMembers: MutableList<LobbyProto.UserPB> = arrayListOf()
    var defaultText: String = ""
    /**
     * Passed to toRoomPhotoShareInfo only when a share is reported to ShareAmp.
     */
    var songTitle: String = ""
    /**
     * Used only by the fallback peek branch of sendMediaAction. The FORWARD_PEEK_TO_CHAT branch
     * takes sendData's own caption instead.
     */
    var caption: String = ""
    /**
     * Set when the screen opens; a group created from the room takes it as its timestamp, and
     * groupAvatarIndex (one of groupAvatarResIds) as its avatar.
     */
    var startTime: Long = 0L
    /**
     * Defaults to the first entry of groupAvatarResIds.
     */
    var groupAvatarIndex: Int = R.drawable.img_group_avatar_1_v2
    var roomId: String = ""
    /**
     * A ConcurrentHashMap cannot store null values, so a non-null lookup here and in
     * selectedGroups simply means the key is present.
     */
    var selectedUsers: ConcurrentHashMap<String, User> = ConcurrentHashMap()
    var selectedGroups: ConcurrentHashMap<String, Group> = ConcurrentHashMap()
    var createGroupDataMap: ConcurrentHashMap<String, CreateGroupData> = ConcurrentHashMap()
    /**
     * doneClickAction reads only the entry stored under the current user's uid. Its presence alone
     * routes the done action to the roll call callback.
     */
    var rollCallDataMap: ConcurrentHashMap<String, SendToRollCallData> = ConcurrentHashMap()
    var isLoading: MutableLiveData<Boolean> = MutableLiveData()
    var lastSendTime = 0L

    /**
     * Possibly remote copies of the peek's rear and front media. The fallback peek branch uses
     * them only when they pass ChatUtil.isHttpUrl, so an empty string leaves the local paths in
     * place.
     */
    var cachedRearVideoPath = ""
    var cachedRearCoverPath = ""
    var cachedFrontVideoPath = ""
    var cachedFrontCoverPath = ""
    var sendRetryCount = 0

    /**
     * Seven avatar drawables to choose from for a new group.
     */
    val groupAvatarResIds = arrayListOf<Int>(
        R.drawable.img_group_avatar_1_v2,
        R.drawable.img_group_avatar_2_v2,
        R.drawable.img_group_avatar_3_v2,
        R.drawable.img_group_avatar_4_v2,
        R.drawable.img_group_avatar_5_v2,
        R.drawable.img_group_avatar_6_v2,
        R.drawable.img_group_avatar_7_v2
    )

    /**
     * onSuccess and onFailure default to no-ops, so a caller can start a load and ignore the
     * result.
     */
    fun loadData(
        isForceLoadData: Boolean,
        onSuccess: (List<SendToItemData>) -> Unit = {},
        onFailure: () -> Unit = {}
    ) {
        // A fresh list is made on every call and handed to the block closure, so one load never
        // sees items gathered by an earlier call.
        val itemDataList = arrayListOf<SendToItemData>()
        launch(
            block = SendToViewModelLoadDataClosure3(isForceLoadData, this, itemDataList, onSuccess),
            error = SendToViewModelLoadDataClosure4(onFailure)
        )
    }

    fun createGroupUserId(): String {
        val userIdList = arrayListOf<String>()
        // The current user is excluded, and the rest are ordered by SendToViewModelComparator
        // (newest follow first) so the id string is deterministic. For example, members a, me, b produce "a,b" or "b,a", depending
        // on the comparator. With no other members the result is an empty string.
        roomMembers.filter {
            // The filter drops the signed-in user, so with roomMembers holding only that user the
            // sorted list is empty.
            !LoginUtil.isCurrentUser(it.uid)
        }.sortedWith(SendToViewModelComparator<LobbyProto.UserPB>()).map {
            // map is used only for its side effect of filling userIdList, and the list it returns
            // is discarded.
            userIdList.add(it.uid)
        }
        // The ids are joined with a comma and no spaces, so three other members x, y, z in sorted
        // order give "x,y,z".
        val userIds = userIdList.joinToString(separator = ",")
        LogUtil.info(TAG, "createGroupUserId()--- " + " userIds = $userIds")
        return userIds
    }

    fun doneClickAction(
        isNeedCreateGroup: Boolean,
        onCreateGroupAction: () -> Unit = {},
        onSendRollCallAction: () -> Unit = {},
        onDone: () -> Unit = {},
    ) {
        // Group creation takes priority. The roll call and media paths are considered only when
        // isNeedCreateGroup is false.
        if (isNeedCreateGroup) {
            onCreateGroupAction()
        } else {
            // Only a roll call entry keyed by the current uid counts. Entries for other users do
            // not send a roll call.
            if (rollCallDataMap[UserManager.getCurrentUid()] != null) {
                onSendRollCallAction()
            } else {
                sendMediaAction(onDone)
            }
        }
    }

    /**
     * onDone runs after a send has been dispatched. onNoSendToOthers runs instead when there is no
     * recipient or sendData is null.
     */
    fun sendMediaAction(onDone: () -> Unit, onNoSendToOthers: () -> Unit = {}) {
        val sendItems = arrayListOf<SendToUserGroupData>()
        // 添加当前群组
        if (group != null && !TextUtils.isEmpty(group?.groupId)) {
            sendItems.add(SendToUserGroupData(group = group))
        }
        // Selection is matched against userGroupList rather than taken from the maps, so a picked
        // user or group with no row in the list is not sent.
        userGroupList.forEach { sendToItem ->
            if (sendToItem.user != null) {
                if (selectedUsers[sendToItem.user!!.uid] != null) {
                    sendItems.add(sendToItem)
                }
            } else if (sendToItem.group != null && selectedGroups[sendToItem.group!!.groupId] != null) {
                sendItems.add(sendToItem)
            }
        }

        // Setting the current group alone is enough to pass the size test, even if nothing is
        // selected.
        if (sendItems.size > 0 && sendData != null) {
            // The switch to the Chat tab is posted before the message is handed to the repository,
            // and only for these two peek sources.
            if (source == SendToSource.HOME_PEEK || source == SendToSource.CHAT_DM_DIALOG_PEEK) {
                RxBus.getInstance().post(SwitchTabEvent(MainTab.Chat))
            }
            // Sources whose sendData carries md5Info use the NoUpload repository calls. System
            // share sheet content and local game-room video go through the NeedUpload calls
            // without an MD5.
            when (source) {
                SendToSource.GAME_ROOM_PHOTO_SHARE_IMAGE_TO_CHAT -> {
                    createChatRepository().sendImageMessageNoUpload(
                        sendItems,
                        sendData!!.path,
                        sendData!!.width,
                        sendData!!.height,
                        sendData!!.md5Info
                    )

                    // Four branches report to ShareAmp with the label "lobby_dm" and the recipient
                    // count: the three game-room photo share sources and feed video forwarding.
                    ShareAmp.reportShareGroupSnapThirdParty(
                        "lobby_dm", sendItems.size,
                        roomPhotoShareInfo = sendData!!.toRoomPhotoShareInfo(songTitle)
                    )
                }

                SendToSource.GAME_ROOM_PHOTO_SHARE_VIDEO_TO_CHAT -> {
                    // A null md5Info becomes an empty string. The popup party fields are copied
                    // unchanged from sendData.
                    val videoParams = SendVideoParamInfo(
                        source = source,
                        path = sendData!!.path,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        mediaDuration = sendData!!.mediaDuration,
                        md5Info = sendData!!.md5Info ?: "",
                        popupPartyRoomId = sendData!!.roomId,
                        popupPartyGroupId = sendData!!.groupId,
                        catchUpId = sendData!!.catchUpId,
                        isPopupPartyRoom = sendData!!.isPopupPartyRoom,
                        popupPartyStartTime = sendData!!.popupPartyStartTime
                    )
                    createChatRepository().sendVideoMessageNoUpload(sendItems, videoParams)

                    ShareAmp.reportShareGroupSnapThirdParty(
                        "lobby_dm", sendItems.size,
                        roomPhotoShareInfo = sendData!!.toRoomPhotoShareInfo(songTitle)
                    )
                }

                SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT -> {
                    // Unlike the remote game-room video, this local file carries no MD5 and is
                    // marked with the MEDIA_NEW_PEEK media type.
                    val videoParams = SendVideoParamInfo(
                        source = source,
                        path = sendData!!.path,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        mediaDuration = sendData!!.mediaDuration,
                        videoType = MediaType.MEDIA_NEW_PEEK.value,
                        popupPartyRoomId = sendData!!.roomId,
                        popupPartyGroupId = sendData!!.groupId,
                        catchUpId = sendData!!.catchUpId,
                        isPopupPartyRoom = sendData!!.isPopupPartyRoom,
                        popupPartyStartTime = sendData!!.popupPartyStartTime
                    )
                    createChatRepository().sendVideoMessageNeedUpload(sendItems, videoParams)
                    ShareAmp.reportShareGroupSnapThirdParty(
                        "lobby_dm", sendItems.size,
                        roomPhotoShareInfo = sendData!!.toRoomPhotoShareInfo(songTitle)
                    )
                }

                SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT -> {
                    val chatRepository = createChatRepository()
                    // The image goes through the NeedUpload path together with the source, and no
                    // MD5 is passed.
                    chatRepository.sendImageMessageNeedUpload(
                        source,
                        sendItems,
                        sendData!!.path,
                        sendData!!.width,
                        sendData!!.height
                    )
                }

                SendToSource.SYSTEM_SHEET_VIDEO_TO_CHAT -> {
                    // The video type is plain VIDEO and no popup party fields are set. This
                    // differs from the game-room video branches.
                    val videoParams = SendVideoParamInfo(
                        source = source,
                        path = sendData!!.path,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        mediaDuration = sendData!!.mediaDuration,
                        videoType = MediaType.VIDEO.value
                    )
                    createChatRepository().sendVideoMessageNeedUpload(sendItems, videoParams)
                }

                SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT -> {
                    // The text is sent without the emptiness check that FORWARD_TEXT_TO_CHAT
                    // applies.
                    createChatRepository().sendTextFromSendTo(
                        source,
                        sendItems,
                        sendData!!.textMessage
                    )
                }

                // Uses the same repository call as the game-room image branch but reports nothing
                // to ShareAmp.
                SendToSource.FORWARD_IMAGE_TO_CHAT -> {
                    createChatRepository().sendImageMessageNoUpload(
                        sendItems,
                        sendData!!.path,
                        sendData!!.width,
                        sendData!!.height,
                        sendData!!.md5Info
                    )
                }

                SendToSource.FORWARD_GIF_IMAGE_TO_CHAT -> {
                    createChatRepository().sendImageGifMessageNoUpload(
                        sendItems,
                        sendData!!.path,
                        sendData!!.width,
                        sendData!!.height,
                        sendData!!.md5Info
                    )
                }

                // Built the same way as the feed video branch, but without the ShareAmp report.
                SendToSource.FORWARD_VIDEO_TO_CHAT -> {
                    val videoParams = SendVideoParamInfo(
                        source = source,
                        path = sendData!!.path,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        mediaDuration = sendData!!.mediaDuration,
                        md5Info = sendData!!.md5Info ?: ""
                    )
                    createChatRepository().sendVideoMessageNoUpload(sendItems, videoParams)
                }

                SendToSource.FORWARD_PEEK_TO_CHAT -> {
                    // A forwarded peek uses sendData's own paths, caption and MD5s. The cached
                    // URLs and the caption field are ignored here.
                    val peekParams = NewPeekParamInfo(
                        sendToDataSource = sendData!!.fromSource,
                        rollCallType = sendData!!.rollCallType,
                        rearVideoPath = sendData!!.rearVideoPath,
                        rearCoverPath = sendData!!.rearCoverPath,
                        frontVideoPath = sendData!!.frontVideoPath,
                        frontCoverPath = sendData!!.frontCoverPath,
                        caption = sendData!!.caption,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        md5Rear = sendData!!.rearMd5Info,
                        md5Front = sendData!!.frontMd5Info,
                        roomId = sendData!!.roomId,
                        groupId = sendData!!.groupId,
                        catchUpId = sendData!!.catchUpId,
                        isPopupPartyRoom = sendData!!.isPopupPartyRoom,
                        popupPartyStartTime = sendData!!.popupPartyStartTime
                    )
                    createChatRepository().sendPeekMessage(sendItems, peekParams)
                }

                SendToSource.FORWARD_GIF_TO_CHAT -> {
                    // With no sticker data nothing is sent, yet SnapFinishEvent is still posted
                    // and onDone still runs.
                    if (sendData!!.sendToStickerData != null) {
                        createChatRepository().sendGifFromSendTo(
                            sendItems,
                            sendData!!.sendToStickerData!!.toSticker()
                        )
                    }
                }

                SendToSource.FORWARD_TEXT_TO_CHAT -> {
                    // An empty textMessage likewise skips the send but still reaches
                    // SnapFinishEvent and onDone.
                    if (!TextUtils.isEmpty(sendData!!.textMessage)) {
                        createChatRepository().sendTextFromSendTo(
                            source,
                            sendItems,
                            sendData!!.textMessage
                        )
                    }
                }

                SendToSource.FORWARD_FEED_VIDEO_TO_CHAT -> {
                    val videoParams = SendVideoParamInfo(
                        source = source,
                        path = sendData!!.path,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        mediaDuration = sendData!!.mediaDuration,
                        md5Info = sendData!!.md5Info ?: ""
                    )
                    createChatRepository().sendVideoMessageNoUpload(
                        sendItems,
                        videoParams
                    )
                    // Reported the same way as the game-room shares, with songTitle folded into
                    // the room photo share info.
                    ShareAmp.reportShareGroupSnapThirdParty(
                        "lobby_dm", sendItems.size,
                        roomPhotoShareInfo = sendData!!.toRoomPhotoShareInfo(songTitle)
                    )
                }

                else -> {
                    // This branch handles every remaining source, including both peek sources and
                    // DEFAULT. The locals start at sendData's local paths and may be replaced by
                    // the cached ones below.
                    var rearVideoPath = sendData!!.rearVideoPath
                    var rearVideoCoverPath = sendData!!.rearCoverPath
                    var frontVideoPath = sendData!!.frontVideoPath
                    var frontVideoCoverPath = sendData!!.frontCoverPath
                    // The MD5s stay empty unless a cached swap happens. For example, with no
                    // cached URLs the peek is sent with local paths and empty MD5s.
                    var frontVideoMd5 = ""
                    var rearVideoMd5 = ""
                    // A missing rollCallType falls back to 0, which never takes the rear-only swap
                    // below.
                    val rollCallType = sendData?.rollCallType ?: 0

                    // Prefer the cached remote paths when they are available, keeping the local files' MD5
                    if (ChatUtil.isHttpUrl(cachedRearVideoPath) && ChatUtil.isHttpUrl(
                            cachedRearCoverPath
                        )
                        && ChatUtil.isHttpUrl(cachedFrontVideoPath) && ChatUtil.isHttpUrl(
                            cachedFrontCoverPath
                        )
                    ) {
                        // The hashes must be taken before the paths are reassigned on the
                        // following lines. Otherwise FileUtils.getFileMD5 would be given the http
                        // URLs instead of the local files.
                        rearVideoMd5 = FileUtils.getFileMD5(rearVideoPath)
                        frontVideoMd5 = FileUtils.getFileMD5(frontVideoPath)
                        rearVideoPath = cachedRearVideoPath
                        rearVideoCoverPath = cachedRearCoverPath
                        frontVideoPath = cachedFrontVideoPath
                        frontVideoCoverPath = cachedFrontCoverPath
                    }

                    // This block covers rollCallType 1, which checks only the rear pair. The front
                    // pair may lack cached URLs and keeps its local paths. If all four were
                    // already swapped above, this reassigns the same rear values. The rear MD5 is
                    // always hashed from the local file in sendData, never from the cached URL.
                    if (rollCallType == 1) {
                        if (ChatUtil.isHttpUrl(cachedRearVideoPath) && ChatUtil.isHttpUrl(
                                cachedRearCoverPath
                            )
                        ) {
                            rearVideoMd5 = FileUtils.getFileMD5(sendData!!.rearVideoPath)
                            rearVideoPath = cachedRearVideoPath
                            rearVideoCoverPath = cachedRearCoverPath
                        }
                    }
                    // Unlike FORWARD_PEEK_TO_CHAT, the caption comes from the caption field and
                    // the MD5s come from the locals computed above.
                    val peekParams = NewPeekParamInfo(
                        sendToDataSource = sendData!!.fromSource,
                        rollCallType = rollCallType,
                        rearVideoPath = rearVideoPath,
                        rearCoverPath = rearVideoCoverPath,
                        frontVideoPath = frontVideoPath,
                        frontCoverPath = frontVideoCoverPath,
                        caption = caption,
                        width = sendData!!.width,
                        height = sendData!!.height,
                        md5Rear = rearVideoMd5,
                        md5Front = frontVideoMd5,
                        roomId = sendData!!.roomId,
                        groupId = sendData!!.groupId,
                        catchUpId = sendData!!.catchUpId,
                        isPopupPartyRoom = sendData!!.isPopupPartyRoom,
                        popupPartyStartTime = sendData!!.popupPartyStartTime
                    )

                    createChatRepository().sendPeekMessage(sendItems, peekParams)

                    // The popup party state in the group service is updated only after the peek
                    // has been handed to the repository, and only when the extension check on
                    // sendData passes.
                    if (sendData!!.needUpdatePopupPartyState()) {
                        GroupModule.service.updatePartyState4SendPeek(sendData!!)
                    }

                }
            }
            // Posted after whichever branch ran, including when a branch skipped its send.
            RxBus.getInstance().post(SnapFinishEvent())
            onDone()
        } else {
            // Reached when there is no recipient, or when sendData is null even though recipients
            // exist.
            onNoSendToOthers()
        }
    }

    /**
     * All four conditions must hold, and the room service is consulted only when the source test
     * passes, because && short-circuits.
     */
    fun canShareGameRoomPhoto(): Boolean {
        val isGameRoomPhotoShareSource = source == SendToSource.GAME_ROOM_PHOTO_SHARE_IMAGE_TO_CHAT
                || source == SendToSource.GAME_ROOM_PHOTO_SHARE_VIDEO_TO_CHAT
                || source == SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT
        // The member test needs at least three members: a room with two members returns false and
        // one with three may return true.
        return isGameRoomPhotoShareSource && (roomMembers.size > 2) && RoomModule.service.isMyRoleSpeaker() && !RoomModule.service.isCurrentRoomGroupRoom()
    }

}
