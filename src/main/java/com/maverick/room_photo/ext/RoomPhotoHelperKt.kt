/*
 * Extension helpers for RoomPhotoHelper. One aborts a photo run by throwing when the controller is
 * cancelled. One copies a media file into a timestamped file with a two-day cache expiry. One
 * builds a JSON feed-metadata payload from the current room service and the helper's seats.
 */
package com.maverick.room_photo.ext

import com.blankj.utilcode.util.FileUtils
import com.googlecode.protobuf.format.JsonFormat
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppFileStorage
import com.maverick.common.chat.delegate.CopyListeners
import com.maverick.room_photo.exception.TakingPhotoCanceledException
import com.maverick.room_photo.utils.RoomPhotoHelper
import java.io.File

/**
 * Throws instead of returning a flag, so a cancel seen partway through a sequence stops the caller
 * at that point.
 */
fun RoomPhotoHelper.throwIfCanceled() {
    if (controller.state == RoomPhotoState.Cancel) {
        throw TakingPhotoCanceledException()
    }
}

fun RoomPhotoHelper.copyToPhotoFile(file: File): String {

    // The name takes the current millisecond and the source's extension, so clip.mp4 becomes
    // RoomPhoto_<millis>.mp4.
    val result =
        AppFileStorage.createFile(4, "RoomPhoto_${System.currentTimeMillis()}.${file.extension}")

    // If the source is missing, nothing is copied or cached, but the created target's path is
    // still returned.
    if (file.exists()) {
        FileUtils.copy(file, result, CopyListeners.instance)
        if (result.absolutePath.isNotBlank()) {
            // The expiry is now plus 2*24*60*60*1000 = 172,800,000 ms, which is two days.
            FileCacheManager.updateFileCache(
                result.absolutePath,
                System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000
            )
        }
    }
    return result.absolutePath
}

fun RoomPhotoHelper.toFeedMetaJson(): String {
    val source = ShareAmp.getCallOrRoomType(
        RoomModule.getService().getRoomLockType(),
        RoomModule.getService().isCurrentRoomPopupParty(),
        RoomModule.getService().roomCatchUpId,
        RoomModule.getService().isCurrentRoomRouletteRoom()
    )

    val feedMeta = LobbyProto.FeedMetaPB.newBuilder().apply {
        roomId = RoomModule.getService().getCurrentRoomId()
        seats.forEach {
            addMetas(
                LobbyProto.FeedMetaItemPB.newBuilder().apply {
                    userId = it.userId
                    turnOnCamera = it.isInVideoChat
                }
            )
        }
        val groupId = RoomModule.getService().roomGroupId
        // With no group, groupId stays unset and keeps its proto default.
        if (groupId.isNotEmpty()) {
            this.groupId = groupId
        }
        // currentPeople counts every seat, including those with the camera off.
        currentPeople = seats.size
        peopleWithCameraOn = countVideoChatSeats()
        this.source = source
    }
    return JsonFormat().printToString(feedMeta.build())
}
