package room.photo.model

import com.maverick.base.entity.RoomPhotoInfo

/**
 * RoomPhotoInfo extension for converting from TakingPhotoResult: the local files stand in for
 * the urls (not uploaded yet) and the background music file names the song.
 */
fun TakingPhotoResult.toRoomPhotoInfo(
    roomId: String,
    timestamp: Long
) = RoomPhotoInfo(
    roomId = roomId,
    photoUrl = picFilePath,
    videoUrl = videoFilePath,
    width = photoSize.width,
    height = photoSize.height,
    receiveTime = timestamp,
    songTitle = bgFileName,
    mediaUrlOnline = false,
    isCreateFeedAutoSelected = isCreateFeedAutoSelected,
    groupPicPeopleNum = groupPicPeopleNum,
    metaData = metaData,
    isLocalUserInVideoChat = isLocalUserInVideoChat,
    countOfSeatsInVideoChat = countOfSeatsInVideoChat,
    has1MinWaterMark = has1MinWatermark,
    isRouletteRoom = isRouletteRoom,
    roomLock = roomLock,
    roomGroupId = roomGroupId,
    playingAmp = playingAmp,
    roomPrivacyAmp = roomPrivacyAmp,
    mergeVideoFilePath = mergeVideoFilePath,
)
