package com.maverick.base.kotlin_ext

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInstagramStickerType
import com.maverick.base.entity.feed.Feed
import com.maverick.base.proto.LobbyProto

/**
 * Fields the proto doesn't carry keep their defaults: empty client id and local paths. A missing
 * meta gives zero counts and source "friendroom".
 */
fun LobbyProto.FeedPB.toFeed() = Feed(
    feedId = feedId,
    coverUrl = media.image,
    videoUrl = media.video,
    userId = sender.uid,
    userAvatar = sender.profilePhoto,
    userMovingAvatar = sender.movingProfilePhoto,
    userName = sender.nickname,
    createTime = createTime,
    voteQuestion = voteQuestion,
    currentPeople = meta?.currentPeople ?: 0,
    peopleWithCameraOn = meta?.peopleWithCameraOn ?: 0,
    source = meta?.source ?: "friendroom"
)

/**
 * Shares always go out as an online video with the feed's cover; the one-minute watermark is set
 * only for source "friendroulettecall".
 */
fun Feed.feedToShareInfo(
    venue: String = "memories",
    stickerType: Int = ShareInstagramStickerType.DEFAULT.ordinal,
): RoomPhotoShareInfo =
    RoomPhotoShareInfo(
        mediaUrl = videoUrl,
        isVideo = true,
        mediaCoverUrl = coverUrl,
        venue = venue,
        stickerType = stickerType,
        voteQuestion = voteQuestion,
        feedId = feedId,
        feedCurrentPeople = currentPeople,
        feedPeopleWithCameraOn = peopleWithCameraOn,
        feedSource = source,
        has1MinWaterMark = source == "friendroulettecall",
    )

/**
 * Same mapping as feedToShareInfo but read straight from the proto, so a null meta gives zero
 * counts and "friendroom".
 */
fun LobbyProto.FeedPB.feedPbToShareInfo(
    visitorPageSource: String = "memories",
    stickerType: Int = ShareInstagramStickerType.DEFAULT.ordinal,
): RoomPhotoShareInfo =
    RoomPhotoShareInfo(
        mediaUrl = media.video,
        isVideo = true,
        mediaCoverUrl = media.image,
        venue = visitorPageSource,
        stickerType = stickerType,
        voteQuestion = voteQuestion,
        feedId = feedId,
        feedCurrentPeople = meta?.currentPeople ?: 0,
        feedPeopleWithCameraOn = meta?.peopleWithCameraOn ?: 0,
        feedSource = meta?.source ?: "friendroom",
        has1MinWaterMark = meta?.source == "friendroulettecall",
    )
