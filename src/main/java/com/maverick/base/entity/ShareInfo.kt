/*
 * Holds share settings in ShareInfo, a Serializable bag of mutable fields, and adds extension
 * functions that turn share data into RoomPhotoShareInfo and HomeVideoShareInfo.
 * toRoomPhotoShareInfo converts each vote user protobuf to FeedVoteUserInfo, sorts them by vote
 * count from highest to lowest with the shared comparator, serializes each one to a JSON string
 * and builds a vote-result sticker share. copy and copyWithShareUrl rebuild a RoomPhotoShareInfo
 * by position, and the second one replaces only shareUrl.
 */
package com.maverick.base.entity

import com.maverick.base.database.entity.Group
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.JsonUtils
import java.io.Serializable

class ShareInfo : Serializable {

    var shareMoment: Boolean = false
    var group: Group? = null
    var shareComeFrom: Int = 0
    var popupPartyShareComeFrom: Int = 0
    var shareType = 0
    var shareUrl: String = ""
    var shareThumbUrl: String = ""
    var shareTitle: String = ""
    var shareSubTitle: String = ""
    var shareContent: String = ""
    var sharePic: Boolean = false
    var shareText: Boolean = false
    var shareInfoUsersHead: List<String> = emptyList()
    var shareInfoUsersNick: List<String> = emptyList()
    var sharedRoomInfo: SharedRoomInfo? = null
    var shareGameInfo: ShareGameInfo? = null
    var authType: Int = 0
    var referralID: String = ""
    var phoneNum: String = ""
    var amplitudeVenue:String=""
    var shareYoutubeJson = ""
    var shareYoutubeCover = ""
    var shareYoutubeTitle = ""
    var shareYoutubeChannelTitle = ""
    var shareVideoPath = ""
}

// Sorts vote users by vote count, highest first
private val feedVoteUserSortComparator = Comparator<FeedVoteUserInfo> { left, right ->
    right.feedVotes.compareTo(left.feedVotes)
}

/**
 * Passes every property by position, so the order must follow RoomPhotoShareInfo's constructor,
 * and any property added there must also be added here or it falls back to a default.
 */
fun RoomPhotoShareInfo.copy(): RoomPhotoShareInfo {
    return RoomPhotoShareInfo(
        mediaUrl, songTitle, width, height, isVideo, mediaUrlOnline, mediaCoverUrl, venue,
        stickerType, voteQuestion, shareUrl, voteCount, feedId, feedCurrentPeople,
        feedPeopleWithCameraOn, feedVoteUsers, feedSource, has1MinWaterMark, isRouletteRoom,
        roomLock, roomGroupId, playingAmp, roomPrivacyAmp, mergeVideoFilePath
    )
}

/**
 * The same positional rebuild as copy, except that the shareUrl parameter shadows the receiver's
 * property and takes its place.
 */
fun RoomPhotoShareInfo.copyWithShareUrl(shareUrl: String): RoomPhotoShareInfo {
    return RoomPhotoShareInfo(
        mediaUrl, songTitle, width, height, isVideo, mediaUrlOnline, mediaCoverUrl, venue,
        stickerType, voteQuestion, shareUrl, voteCount, feedId, feedCurrentPeople,
        feedPeopleWithCameraOn, feedVoteUsers, feedSource, has1MinWaterMark, isRouletteRoom,
        roomLock, roomGroupId, playingAmp, roomPrivacyAmp, mergeVideoFilePath
    )
}

fun LobbyProto.UserPB.toFeedVoteUserInfo(): FeedVoteUserInfo {
    return FeedVoteUserInfo(uid, nickname, profilePhoto, feedVotes.toInt())
}

/**
 * Only these five fields carry over; group, titles, users and the rest of ShareInfo are dropped.
 */
fun ShareInfo.toHomeVideoShareInfo(): HomeVideoShareInfo {
    return HomeVideoShareInfo(shareComeFrom, amplitudeVenue, shareType, shareVideoPath, shareUrl)
}

fun LobbyProto.VoteShareDataPB.toRoomPhotoShareInfo(shareUrl: String, venue: String = ""): RoomPhotoShareInfo {
    val sortedUsers = ArrayList<FeedVoteUserInfo>()
    val users = ArrayList<FeedVoteUserInfo>()
    val feedVoteUserJsons: MutableList<String> = ArrayList()
    for (user in userList) {
        users.add(user.toFeedVoteUserInfo())
    }
    if (users.isNotEmpty()) {
        // sortedWith is stable, so users with equal votes keep their protobuf order; votes 2, 5, 5
        // come out as 5, 5, 2, with the two fives in their first order.
        sortedUsers.addAll(users.sortedWith(feedVoteUserSortComparator))
    }
    if (sortedUsers.isNotEmpty()) {
        for (feedVoteUser in sortedUsers) {
            feedVoteUserJsons.add(JsonUtils.toJson(feedVoteUser))
        }
    }
    // A missing meta or source falls back to "friendroom", and only "friendroulettecall" turns on
    // the one-minute watermark flag.
    val source = feed?.meta?.source ?: "friendroom"
    val isRouletteCall = source == "friendroulettecall"
    // Parameters not named here take RoomPhotoShareInfo's defaults, and the sticker type is stored
    // as an ordinal, so reordering ShareInstagramStickerType changes its meaning.
    return RoomPhotoShareInfo(
        feedId = feed.feedId,
        mediaUrl = feed.media.video,
        songTitle = "",
        isVideo = true,
        mediaUrlOnline = false,
        mediaCoverUrl = feed.media.image,
        venue = venue,
        stickerType = ShareInstagramStickerType.VOTE_RESULT.ordinal,
        voteQuestion = feed.voteQuestion,
        shareUrl = shareUrl,
        voteCount = totalCount.toInt(),
        feedCurrentPeople = feed.meta?.currentPeople ?: 0,
        feedPeopleWithCameraOn = feed.meta?.peopleWithCameraOn ?: 0,
        feedVoteUsers = feedVoteUserJsons,
        feedSource = feed.meta?.source ?: "friendroom",
        has1MinWaterMark = isRouletteCall
    )
}
