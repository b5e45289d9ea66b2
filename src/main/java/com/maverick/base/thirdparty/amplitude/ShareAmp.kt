/*
 * Builds analytics events for share and invite actions. Most report methods put their arguments,
 * and sometimes live room state from RoomModule, into a JSON object with toJsonObject. They send
 * it with the inherited logEvent under a fixed event name and then write the payload to the log.
 * Helpers such as getPlayingMode, roomPrivacyType2, isCampusRoom and currentRoomTitle2 query
 * RoomModule on every access, so reports see the room as it is at call time. Other helpers turn
 * codes or share data into fixed label strings. The only stored state is the log tag.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils

import com.maverick.base.database.entity.Group
import com.maverick.base.entity.RoomPhotoShareInfo
import com.maverick.base.entity.ShareInfo
import com.maverick.base.entity.feed.Feed
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.util.LogUtil

object ShareAmp: AmplitudeTracker() {
    @JvmField
    var tag = "ShareAmp"

    /**
     * TAG reads tag on every access, so assigning a new value to tag also changes what TAG
     * returns.
     */
    val TAG: String
        get() = tag

    /**
     * A group snap was shared inside the app from [source]: to memories, a group chat and/or a
     * user chat; [people] is how many were in the video chat.
     */
    fun shareGroupSnapInAppTapReport(source: String?, people: Int, toMemory: Boolean, toGroup: Boolean, toUser: Boolean) {
        // The payload holds only the five arguments; no room state is read for this event.
        val jsonObject = toJsonObject(
            "source" to source,
            "num_of_people" to people,
            "to_memories" to toMemory,
            "to_group" to toGroup,
            "to_user" to toUser
        )
        logEvent("ShareGroupSnap_InApp_Tap", jsonObject)
        LogUtil.info(TAG, "shareGroupSnapInAppTapReport()---  $jsonObject")
    }

    fun reportShareGroupSnapThirdParty(
        shareChannel: String?,
        shareNum: Int,
        roomPhotoShareInfo: RoomPhotoShareInfo
    ) {
        val playing = roomPhotoShareInfo.playingAmp
        var songTitle = roomPhotoShareInfo.songTitle
        // Example: venue "feed" with an empty title sends "Wait.mp3", while venue "memories" keeps
        // the empty title.
        if (TextUtils.isEmpty(songTitle) && "memories" != roomPhotoShareInfo.venue) {
            // GroupSnap分享中：歌名为空时显示为Wait.mp3
            songTitle = "Wait.mp3"
        }
        val roomPrivacy = roomPhotoShareInfo.roomPrivacyAmp

        // If neither condition holds, the event is dropped without logging. With feedCurrentPeople
        // 0, venue "room" sends nothing, but venue "memories" is still sent.
        if (roomPhotoShareInfo.feedCurrentPeople > 0 || "memories" == roomPhotoShareInfo.venue) {
            val jsonObject = toJsonObject(
                "channel" to shareChannel,
                "playing" to playing,
                "venue" to roomPhotoShareInfo.venue,
                "current_people" to roomPhotoShareInfo.feedCurrentPeople,
                "people_with_camera_on" to roomPhotoShareInfo.feedPeopleWithCameraOn,
                "room_privacy" to roomPrivacy,
                "song_title" to songTitle,
                "receivers_count" to shareNum,
            )
            // The campus name comes from the room the user is in now, not from roomPhotoShareInfo.
            if (isCampusRoom) {
                jsonObject.put("campus_name", currentRoomTitle2)
            }
            logEvent(
                "share_groupsnap_thirdparty_tap",
                jsonObject
            )
            LogUtil.info(tag, "shareGroupSnapThirdPartyTapReport()---   $jsonObject")
        }
    }

    fun reportShareMemoriesThirdParty(shareChannel: String?) {
        val jsonObject = toJsonObject(
            "channel" to shareChannel,
        )
        logEvent(
            "share_memories_thirdparty_tap",
            jsonObject
        )
        LogUtil.info(tag, "shareMemoriesThirdPartyTapReport()--- $jsonObject")
    }

    // 分享name card
    fun reportShareNameCardThirdParty(venue: String, shareChannel: String?) {
        val jsonObject = toJsonObject(
            "venue" to venue,
            "channel" to shareChannel,
        )
        logEvent(
            "share_namecard_thirdparty_tap",
            jsonObject
        )
        LogUtil.info(tag, "shareNameCardThirdPartyTapReport()---  $jsonObject")
    }

    fun reportSharePlayHistoryThirdParty(
        channel: String?,
        venue: String?,
        gameName: String,
        playingYoutube: String?,
        referralID: String?,
        phoneNum: String?
    ) {
        // ReferralID and PhoneNum keep their mixed-case key names, unlike the snake_case keys
        // beside them. Changing them changes the event's property names.
        logEvent(
            "share_playhistory_thirdparty_tap",
            toJsonObject(
                "channel" to channel,
                "venue" to venue, "game_name" to gameName,
                "playing_youtube" to playingYoutube,
                "ReferralID" to referralID,
                "PhoneNum" to phoneNum,
            )
        )
        LogUtil.info(
            tag, "sharePlayhistoryThirdpartyTapReport()---   " +
                    "playhistory 分享 点击 - 第三方 channel = $channel" +
                    " && venue = $venue" +
                    " && gameName = $gameName" +
                    " && playingYoutube = $playingYoutube" +
                    " && referralID = $referralID" +
                    " && phoneNum = $phoneNum"
        )
    }

    fun reportShareVotingGameThirdParty(channel: String?, feed: Feed) {
        val json = toJsonObject(
            "source" to feed.source,
            "channel" to channel,
            "topic" to feed.voteQuestion,
            "current_people" to feed.currentPeople,
            "people_with_camera_on" to feed.peopleWithCameraOn
        )
        logEvent("share_votinggame_thirdparty_tap", json)
        LogUtil.info(tag, "shareVotingGameThirdPartyTapReport()--- xxyyzz $json")
    }

    /**
     * Sends the same source, channel, topic and people keys as the voting-game report, but reads
     * them from RoomPhotoShareInfo's fields and adds num_of_votes.
     */
    fun reportShareVotingResultsThirdParty(
        channel: String?,
        roomPhotoShareInfo: RoomPhotoShareInfo
    ) {
        val json = toJsonObject(
            "source" to roomPhotoShareInfo.feedSource,
            "channel" to channel,
            "topic" to roomPhotoShareInfo.voteQuestion,
            "current_people" to roomPhotoShareInfo.feedCurrentPeople,
            "people_with_camera_on" to roomPhotoShareInfo.feedPeopleWithCameraOn,
            "num_of_votes" to roomPhotoShareInfo.voteCount,
        )
        logEvent("share_votingresults_thirdparty_tap", json)
        LogUtil.info(tag, "shareVotingGameInstagramTutorialFinishReport()--- $json")
    }

    /**
     * Queried from RoomModule on every read. In this object it is only sent as campus_name when
     * isCampusRoom is true.
     */
    val currentRoomTitle2: String
        get() = RoomModule.getService().getCurrentRoomTitle()

    // 房间锁类型 4 为 campus
    val isCampusRoom: Boolean
        get() = RoomModule.getService().getRoomLockType() == 4

    /**
     * The room code picks the base label: 2 gives friendroom, 3 gives grouproom, and any other
     * code gives lockedroom. Friend roulette overrides everything; otherwise an active call
     * overrides the room label.
     */
    fun getCallOrRoomType(
        roomType: Int,
        isCalling: Boolean,
        catchUpId: String,
        isFriendRoulette: Boolean
    ): String {
        var type = when (roomType) {
            2 -> "friendroom"
            3 -> "grouproom"
            else -> "lockedroom"
        }
        // Example: roomType 2 with isCalling true and an empty catchUpId gives "groupcall". A
        // non-empty catchUpId gives "1on1inappcall". isFriendRoulette true gives
        // "friendroulettecall" whatever the other arguments are.
        if (isFriendRoulette) {
            type = "friendroulettecall"
        } else if (isCalling) {
            type = if (!TextUtils.isEmpty(catchUpId)) {
                "1on1inappcall"
            } else {
                "groupcall"
            }
        }
        return type
    }

    // 群组被设置成PUBLIC的话返回Public，其余返回Private
    fun getGroupPrivacyLabel(group: Group?): String {
        // A null group, and any privacy code other than 2, both give Private.
        return if (null != group && 2 == group.privacy) {
            "Public"
        } else {
            "Private"
        }
    }

    /**
     * Uses the same rule as getGroupPrivacyLabel (only privacy 2 is Public) but looks the group up
     * by id first.
     */
    fun getGroupPrivacyById(groupId: String): String {
        val group = GroupModule.getService().getGroupById(groupId)
        return if (2 == group.privacy) "Public" else "Private"
    }

    fun getShareGameName(shareInfo: ShareInfo): String {
        val shareGameInfo = shareInfo.shareGameInfo
        val gameBean = shareGameInfo?.gameBean
        // Returns "Just Chilling" when there is no share game info, no game bean, or a null game
        // name.
        return gameBean?.gameName ?: "Just Chilling"
    }

    /**
     * Returns Yes when the shared room has a YouTube video with a non-empty id. Failing that, it
     * returns Yes when the share game info carries a non-empty youtubeVideoJson. Otherwise it
     * returns No, so either source alone is enough.
     */
    fun getSharedYoutubeStatus(shareInfo: ShareInfo): String {
        val sharedRoomInfo = shareInfo.sharedRoomInfo
        val shareGameInfo = shareInfo.shareGameInfo
        if (null != sharedRoomInfo && null != sharedRoomInfo.youtubeVideo) {
            val youtubeVideo = sharedRoomInfo.youtubeVideo!!
            if (!TextUtils.isEmpty(youtubeVideo.id)) {
                return "Yes"
            }
        }
        return if (null != shareGameInfo && !TextUtils.isEmpty(shareGameInfo.youtubeVideoJson)) {
            "Yes"
        } else "No"
    }

    /**
     * Modes are checked in a fixed priority: screen share, then YouTube, then SoundCloud. If
     * several are active, only the first is named; N/A means none are active.
     */
    fun getPlayingMode(): String {
        return if (RoomModule.getService().isInScreenShareMode()) {
            "ShareScreen"
        } else if (RoomModule.getService().isInYouTubeMode()) {
            "YouTube"
        } else if (RoomModule.getService().isInSoundCloudMode()) {
            "SoundCloud"
        } else {
            "N/A"
        }
    }

    /**
     * Maps the current room's lock code to a label. 0 gives Public, or GroupRoom-Public when the
     * room has a non-blank groupId. 1 gives Locked, 2 Friends, 3 Group and 4 campus. No current
     * room (a null lock) or any other code falls back to Public. The value is recomputed on every
     * read.
     */
    val roomPrivacyType2: String
        get() {
            val currentRoom = RoomModule.getService().currentRoom
            val roomLock = currentRoom?.roomLock
            var roomPrivacy = when (roomLock) {
                0 -> {
                    if (currentRoom?.groupId.isNullOrBlank()) {
                        "Public"
                    } else {
                        "GroupRoom-Public"
                    }
                }
                1 -> "Locked"
                2 -> "Friends"
                3 -> "Group"
                4 -> "campus"
                else -> "Public"
            }
            LogUtil.info(
                tag,
                "getRoomPrivacyType()---   roomPrivacy = $roomPrivacy  & roomPrivacy = $roomPrivacy"
            )
            return roomPrivacy
        }

    fun reportInviteToAppThirdParty(
        channel: String?,
        venue: String,
        referralId: String?,
        phoneNum: String?
    ) {
        logEvent(
            "invite_to_app_thirdparty_tap",
            toJsonObject(
                "channel" to channel,
                "venue" to venue,
                "ReferralID" to referralId, "PhoneNum" to phoneNum,
            )
        )
        LogUtil.info(
            tag, "inviteToAppThirdPartyTapReport()---   " +
                    "首页邀请点击 - 第三方 channel = $channel && venue = $venue && referralID = $referralId && phoneNum = $phoneNum"
        )
    }

    fun reportInviteToGroupInApp(
        groupPrivacyLabel: String?,
        selectedNum: Int,
        venue: String?
    ) {
        // This key is numofpeople without underscores, unlike num_of_people in
        // shareGroupSnapInAppTapReport.
        val json = toJsonObject(
            "group_privacy" to groupPrivacyLabel,
            "numofpeople" to selectedNum,
            "venue" to venue,
        )
        logEvent("invite_to_group_inapp_tap", json)
        LogUtil.info(tag, "inviteToGroupInAppTapReport()---   邀请加入Group - App内邀请 jsonObject =  $json")
    }

    fun reportInviteToGroupThirdParty(
        groupPrivacyLabel: String?,
        shareChannel: String?,
        referralId: String?,
        phoneNum: String?,
        venue: String
    ) {
        logEvent(
            "invite_to_group_thirdparty_tap",
            toJsonObject(
                "group_privacy" to groupPrivacyLabel,
                "channel" to shareChannel,
                "ReferralID" to referralId,
                "PhoneNum" to phoneNum, "venue" to venue,
            )
        )
        LogUtil.info(
            tag, "inviteToGroupThirdPartyTapReport()---   " +
                    "邀请加入Group - 第三方邀请 - 点击 channel = $shareChannel" +
                    " && groupPrivacy = $groupPrivacyLabel" +
                    " && referralID = $referralId && phoneNum = $phoneNum" +
                    " && venue = $venue"
        )
    }

    fun reportInviteToRoomCallHangUp(
        phoneNumber: String,
        referralID: String,
        waitingTime: Int,
        result: String?,
        callDuration: Int
    ) {
        // A negative waiting time drops the event without logging anything; zero is still
        // reported.
        if (waitingTime < 0) return

        // Room privacy, game name and playing mode are read from the live room at hang-up time,
        // not captured when the call started.
        val jsonObject = toJsonObject(
            "room_privacy" to roomPrivacyType2,
            "game_name" to RoomModule.getService().getRoomGameName(),
            "playing" to getPlayingMode(),
            "result" to result,
            "waiting_time" to waitingTime,
            "call_duration" to callDuration,
            "PhoneNum" to phoneNumber, "ReferralID" to referralID,
        )

        logEvent(
            "invite_to_room_calltoinvite_hangup",
            jsonObject
        )
        LogUtil.info(
            tag,
            "inviteToRoomCallToInviteHangUpReport()---  " +
                    "房间内通过打电话邀请进房  : jsonObject = $jsonObject"
        )
    }

    fun reportInviteToRoomInApp(receiverID: String, method: String?, venue: String?) {
        // Online state comes from HomeModule's map keyed by receiver id. A receiver missing from
        // the map counts as offline later on.
        val onlineData = HomeModule.getService().getOnlineUserData()[receiverID]
        // current_people is the number of entries returned by getCurrentRoomSpeakers().
        val json = toJsonObject(
            "receiverID" to receiverID,
            "playing" to getPlayingMode(),
            "current_people" to RoomModule.getService().getCurrentRoomSpeakers().count(),
            "method" to method,
            "venue" to venue,
            "inviter_role" to if (RoomModule.getService().isInActiveRoom()) {
                // Roles are checked as host, then speaker, then audience. An active room where
                // none of these match is also reported as NotInRoom.
                when {
                    RoomModule.getService().isMyRoleHost() -> "Host"
                    RoomModule.getService().isMyRoleSpeaker() -> "Speaker"
                    RoomModule.getService().isMyRoleAudience() -> "Audience"
                    else -> "NotInRoom"
                }
            } else {
                "NotInRoom"
            },
        )
        // game_name and room_privacy are added only while in an active room. campus_name below
        // depends only on isCampusRoom and is not gated by isInActiveRoom.
        if (RoomModule.getService().isInActiveRoom()) {
            json.put("game_name", RoomModule.getService().getRoomGameName())
            json.put("room_privacy", roomPrivacyType2)
        }
        if (isCampusRoom) {
            json.put(
                "campus_name",
                currentRoomTitle2
            )
        }
        json.put(
            "is_popupparty",
            if (RoomModule.getService().isCurrentRoomPopupParty()) "yes" else "no"
        )
        // The invitee is offline when they have no entry in the map or their entry has
        // offlineState set; otherwise they are online.
        json.put("invitee_status", if (null == onlineData || onlineData.offlineState) "offline" else "online")
        logEvent("invite_to_room_inapp_tap", json)
        LogUtil.info(tag, "inviteToRoomInAppTabReport()---   房间内邀请点击 - App 内好友 jsonObject = $json")
    }

    /**
     * venue defaults to "normalinvite" when a caller leaves it out. gameName comes from the caller
     * rather than from RoomModule, unlike the other room reports.
     */
    fun reportInviteToRoomThirdParty(
        channel: String,
        gameName: String,
        referralID: String,
        phoneNum: String,
        venue: String = "normalinvite"
    ) {
        // Room-derived values are read once into locals before the payload is built.
        val playing = getPlayingMode()
        val roomPrivacy = roomPrivacyType2
        val curNum = RoomModule.getService().getCurrentRoomSpeakers().count()

        val jsonObject = toJsonObject(
            "channel" to channel,
            "game_name" to gameName,
            "playing" to playing,
            "current_people" to curNum,
            "room_privacy" to roomPrivacy,
            "ReferralID" to referralID, "PhoneNum" to phoneNum, "venue" to venue,
        )
        if (isCampusRoom) {
            jsonObject.put("campus_name", currentRoomTitle2)
        }
        logEvent(
            "invite_to_room_thirdparty_tap",
            jsonObject
        )
        LogUtil.info(
            tag,
            "inviteToRoomThirdPartyTapReport()---   房间内邀请点击 - 第三方  $jsonObject "
        )
    }

    fun reportInviteToWatchParty(source: String?) {
        val json = toJsonObject(
            "source" to source
        )
        logEvent("invite_to_watch_party_tap", json)
        LogUtil.info(tag, "inviteToWatchPartyTapReport()---  $json")
    }

    fun reportShareCheckInPostThirdParty(channel: String?) {
        val json = toJsonObject(
            "channel" to channel
        )
        logEvent("share_checkinpost_thirdparty_tap", json)
        LogUtil.info(tag, "  shareCheckInPostThirdPartyTapReport()---  $json")
    }

}
