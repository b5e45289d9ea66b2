@file:JvmName("RoomPhotoInfoKt")

package com.maverick.base.entity

import android.text.TextUtils
import com.maverick.base.entity.feed.FeedPre

/**
 * Chooses the video when videoUrl is non-empty, otherwise the photo, even if photoUrl is also
 * empty.
 */
fun RoomPhotoInfo.getMediaUrl(): String = if (this.isVideo()) {
    this.videoUrl
} else {
  this.photoUrl
}

/**
 * TextUtils.isEmpty treats both null and an empty string as no video; a whitespace-only URL still
 * counts as video.
 */
fun RoomPhotoInfo.isVideo(): Boolean = !TextUtils.isEmpty(videoUrl)

/**
 * Copies both URLs unchanged and lets the feed side decide which to use.
 */
fun RoomPhotoInfo.toCreateFeedPara(): FeedPre {
    return FeedPre(
        imageUrl = this.photoUrl,
        videoUrl = this.videoUrl,
        metaData = this.metaData
    )
}

/**
 * The venue argument is used, not the stored venue field.
 */
fun RoomPhotoInfo.getRoomPhotoShareInfo(venue: String): RoomPhotoShareInfo {
    return RoomPhotoShareInfo(
        mediaUrl = this.getMediaUrl(),
        songTitle = this.songTitle,
        isFeedVideo = this.isVideo(),
        isMediaUrlOnline = this.mediaUrlOnline,
        photoUrl = this.photoUrl,
        venue = venue,
        groupPicPeopleNum = this.groupPicPeopleNum,
        countOfVideoSeatsInRoom = this.countOfSeatsInVideoChat,
        has1MinWaterMark = this.has1MinWaterMark,
        isRouletteRoom = this.isRouletteRoom,
        roomLock = this.roomLock,
        roomGroupId = this.roomGroupId,
        playAmp = this.playingAmp,
        roomPrivacyAmp = this.roomPrivacyAmp,
        mergeVideoFilePath = this.mergeVideoFilePath
    )
}
