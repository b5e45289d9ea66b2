package room.photo.model

import com.maverick.base.entity.RoomPhotoInfo

/**
 * RoomPhotoInfo extension for converting from TakingPhotoResult
 */
fun TakingPhotoResult.toRoomPhotoInfo(
    roomId: String,
    timestamp: Long
) = RoomPhotoInfo(
    roomID = roomId,
    picFilePath = picFilePath,
    videoFilePath = videoFilePath,
    picWidth = photoSize.width,
    picHeight = photoSize.height,
    timestamp = timestamp,
    bgFileName = bgFileName,
    isUploaded = false,
    isCreateFeedAutoSelected = isCreateFeedAutoSelected,
    groupPicPeopleNum = groupPicPeopleNum,
    metaData = metaData,
    isLocalUserInVideoChat = isLocalUserInVideoChat,
    countOfSeatsInVideoChat = countOfSeatsInVideoChat,
    has1MinWatermark = has1MinWatermark,
    isRouletteRoom = isRouletteRoom,
    roomLock = roomLock,
    roomGroupId = roomGroupId,
    playingAmp = playingAmp,
    roomPrivacyAmp = roomPrivacyAmp,
    mergeVideoFilePath = mergeVideoFilePath,
)
