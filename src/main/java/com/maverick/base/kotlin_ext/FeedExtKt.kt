package com.maverick.base.kotlin_ext

import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInstagramStickerType
import com.maverick.base.entity.feed.Feed
import com.maverick.base.proto.LobbyProto

/**
 * Fields the proto doesn't carry get fixed placeholders: empty ids and caption, "{}" dimensions. A
 * missing meta gives zero counts and source "friendroom".
 */
fun LobbyProto.FeedPB.toFeed() = Feed(
    feedId,
    userId = "",
    image = media.image,
    video = media.video,
    videoDimensions = "{}",
    caption = "",
    interactionId = "",
    sender.uid,
    sender.profilePhoto,
    sender.movingProfilePhoto,
    sender.nickname,
    createAt = createTime,
    voteQuestion = voteQuestion,
    currentPeople = meta?.currentPeople ?: 0,
    peopleWithCameraOn = meta?.peopleWithCameraOn ?: 0,
    source = meta?.source ?: "friendroom"
)

/**
 * Shares always go out as a non-owner feed item with an empty user id; fromRouletteCall is true
 * only for source "friendroulettecall".
 */
fun Feed.feedToShareInfo(
    venue: String = "memories",
    stickerType: Int = ShareInstagramStickerType.DEFAULT.ordinal,
): RoomPhotoShareInfo =
    RoomPhotoShareInfo(
        video = videoUrl,
        userId = "",
        fromFeed = true,
        isOwner = false,
        image = coverUrl,
        venue = venue,
        stickerType = stickerType,
        voteQuestion = voteQuestion,
        currentPeople = currentPeople,
        peopleWithCameraOn = peopleWithCameraOn,
        source = source,
        fromRouletteCall = source == "friendroulettecall",
    )

/**
 * Same mapping as feedToShareInfo but read straight from the proto, so a null meta gives zero
 * counts and "friendroom".
 */
fun LobbyProto.FeedPB.feedPbToShareInfo(
    venue: String = "memories",
    stickerType: Int = ShareInstagramStickerType.DEFAULT.ordinal,
): RoomPhotoShareInfo =
    RoomPhotoShareInfo(
        video = media.video,
        userId = "",
        fromFeed = true,
        isOwner = false,
        image = media.image,
        venue = venue,
        stickerType = stickerType,
        voteQuestion = voteQuestion,
        currentPeople = meta?.currentPeople ?: 0,
        peopleWithCameraOn = meta?.peopleWithCameraOn ?: 0,
        source = meta?.source ?: "friendroom",
        fromRouletteCall = meta?.source == "friendroulettecall",
    )
