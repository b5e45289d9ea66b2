/*
 * Extension functions that turn a RoomPhotoInfo into a media URL, a feed draft or share info. A
 * non-empty videoUrl makes getMediaUrl return the video URL and otherwise the photo URL, while
 * share info always uses photoUrl as the cover.
 */
@file:JvmName("RoomPhotoInfoKt")

package com.maverick.base.entity

import android.text.TextUtils
import com.maverick.base.entity.feed.FeedPre

fun RoomPhotoInfo.getMediaUrl(): String = if (this.isVideo()) {
    this.videoUrl
} else {
  this.photoUrl
}

/**
 * TextUtils.isEmpty is true for null or zero length, so an empty videoUrl means a photo.
 */
fun RoomPhotoInfo.isVideo(): Boolean = !TextUtils.isEmpty(videoUrl)

/**
 * Copies both URLs unchanged into the draft's paths and lets the feed side decide which to use.
 */
fun RoomPhotoInfo.toCreateFeedPara(): FeedPre {
    return FeedPre(
        coverPath = this.photoUrl,
        videoPath = this.videoUrl,
        meta = this.metaData
    )
}

/**
 * Uses the venue argument, not the object's own venue field.
 */
fun RoomPhotoInfo.getRoomPhotoShareInfo(venue: String): RoomPhotoShareInfo {
    return RoomPhotoShareInfo(
        mediaUrl = this.getMediaUrl(),
        songTitle = this.songTitle,
        isVideo = this.isVideo(),
        mediaUrlOnline = this.mediaUrlOnline,
        mediaCoverUrl = this.photoUrl,
        venue = venue,
        feedCurrentPeople = this.groupPicPeopleNum,
        feedPeopleWithCameraOn = this.countOfSeatsInVideoChat,
        has1MinWaterMark = this.has1MinWaterMark,
        isRouletteRoom = this.isRouletteRoom,
        roomLock = this.roomLock,
        roomGroupId = this.roomGroupId,
        playingAmp = this.playingAmp,
        roomPrivacyAmp = this.roomPrivacyAmp,
        mergeVideoFilePath = this.mergeVideoFilePath
    )
}
