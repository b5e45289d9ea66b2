/*
 * Extension helpers on SendToDataEntity. The copy helper rebuilds the entity, predicates sort
 * fromSource into groups of SendToSource values, and converters build a RollCallPB or a
 * RoomPhotoShareInfo. getSendRollCallSource and isSendToTranslucentTheme are built on the source
 * predicates, and in the first of these the order of checks decides the label.
 */
package com.maverick.base.entity.snapshot

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.proto.LobbyProto

/**
 * Arguments are passed by position, so their order must match the SendToDataEntity constructor.
 * Lists and objects such as userGroupList are passed as the same references, so only the outer
 * entity is new.
 */
fun SendToDataEntity.copy(): SendToDataEntity {
    return SendToDataEntity(
        fromSource,
        userGroupList,
        //image or video key
        path,
        //image or video width
        width,
        //image or video height
        height,
        //whether need to upload md5,
        md5Info,
        hasPreview,
        songTitle,
        mediaDuration,
        textMessage,
        sendToStickerData,
        rearVideoPath,
        rearCoverPath,
        frontVideoPath,
        frontCoverPath,
        enterCameraAmin,
        caption,
        rollCallType
    )
}

fun SendToDataEntity.getSendRollCallSource(): String {
    // ROLL_CALL also passes isFromPeekSource, so the roll-call check must come first. For example,
    // ROLL_CALL gives "rollcall" and HOME_PEEK gives "peek". A null or unmatched source falls back
    // to "rollcall".
    return when {
        isFromRollCallSource() -> {
            "rollcall"
        }
        isFromPeekSource() -> {
            "peek"
        }
        isFromRoomPhotoShareSource() -> {
            "groupphoto"
        }
        else -> "rollcall"
    }
}

fun SendToDataEntity.isForwardFeedVideoToChat(): Boolean {
    return fromSource != null && fromSource == SendToSource.FORWARD_FEED_VIDEO_TO_CHAT
}

fun SendToDataEntity.isFromForwardSource(): Boolean {
    // FORWARD_PEEK_TO_CHAT and FORWARD_FEED_VIDEO_TO_CHAT are not in this set.
    return fromSource != null && (fromSource == SendToSource.FORWARD_IMAGE_TO_CHAT
            || fromSource == SendToSource.FORWARD_GIF_IMAGE_TO_CHAT
            || fromSource == SendToSource.FORWARD_VIDEO_TO_CHAT
            || fromSource == SendToSource.FORWARD_GIF_TO_CHAT
            || fromSource == SendToSource.FORWARD_TEXT_TO_CHAT)
}

fun SendToDataEntity.isFromPeekSource(): Boolean {
    // ROLL_CALL sits beside the four peek sources, so a roll-call entity also counts as peek.
    return fromSource != null && (fromSource == SendToSource.HOME_PEEK
            || fromSource == SendToSource.CHAT_WIN_PEEK
            || fromSource == SendToSource.CHAT_DM_DIALOG_PEEK
            || fromSource == SendToSource.CHAT_THREAD_PEEK
            || fromSource == SendToSource.ROLL_CALL)
}

fun SendToDataEntity.isFromRollCallSource(): Boolean {
    return fromSource != null && fromSource == SendToSource.ROLL_CALL
}

fun SendToDataEntity.isFromRoomPhotoShareSource(): Boolean {
    return (fromSource != null && (fromSource == SendToSource.GAME_ROOM_PHOTO_SHARE_IMAGE_TO_CHAT || fromSource == SendToSource.GAME_ROOM_PHOTO_SHARE_VIDEO_TO_CHAT || fromSource == SendToSource.GAME_ROOM_PHOTO_SHARE_LOCAL_VIDEO_TO_CHAT))
}

fun SendToDataEntity.isFromRoomPopupParty(): Boolean {
    return (fromSource != null && (fromSource == SendToSource.POPUP_PARTY_ROOM || fromSource == SendToSource.POPUP_PARTY_UNLOCK))
}

fun SendToDataEntity.isFromShareSheetSource(): Boolean {
    return fromSource != null && (fromSource == SendToSource.SYSTEM_SHEET_VIDEO_TO_CHAT || fromSource ==
            SendToSource.SYSTEM_SHEET_IMAGE_TO_CHAT || fromSource == SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT)
}

fun SendToDataEntity.isFromShareSheetTextSource(): Boolean {
    return fromSource != null && fromSource == SendToSource.SYSTEM_SHEET_TEXT_TO_CHAT
}

fun SendToDataEntity.isSendToTranslucentTheme(): Boolean {
    // Only the image, video and local-video room-photo-share sources get the translucent theme.
    if (isFromRoomPhotoShareSource()) {
        return true
    }
    return false
}

fun SendToDataEntity.needUpdatePopupPartyState(): Boolean {
    // True only for a popup party room that has a non-empty roomId.
    return isPopupPartyRoom && roomId.length > 0
}

fun SendToDataEntity.toRollCallPB(): LobbyProto.RollCallPB {
    // Copies caption and rollCallType. The rear and front paths each become their own MediaPB,
    // with the image taken from the cover path and the video from the video path.
    return LobbyProto.RollCallPB.newBuilder()
        .apply {
            this.caption = this@toRollCallPB.caption
            this.type = this@toRollCallPB.rollCallType
            rearMedia = LobbyProto.MediaPB.newBuilder().apply {
                this.image = rearCoverPath
                this.video = rearVideoPath
            }.build()
            frontMedia = LobbyProto.MediaPB.newBuilder().apply {
                this.image = frontCoverPath
                this.video = frontVideoPath
            }.build()
        }.build()
}

/**
 * 参数必传
 * */
fun SendToDataEntity.toRoomPhotoShareInfo(songTitle: String): RoomPhotoShareInfo {
    // songTitle comes from the argument, not from the entity's own songTitle.
    return RoomPhotoShareInfo(
        songTitle = songTitle,
        venue = shareGroupPicVenue,
        feedCurrentPeople = feedCurrentPeople,
        feedPeopleWithCameraOn = feedPeopleWithCameraOn
    )
}
