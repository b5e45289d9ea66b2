/*
 * Builds and sends room analytics events: entering a room, queueing, suggesting and playing media,
 * screen sharing, chat, likes and speak requests. Most reporters build properties with the
 * inherited createProperties, send them with track, and log the values under TAG. Role labels come
 * from getMyRole, which asks RoomModule's service, unless the caller passes a non-empty role. The
 * youTubeVideo and soundcloudTrack fields must be set before reportEnterRoom for its host media
 * follow-up events to fire; reportEnterRoom only reads them and never clears them.
 */
package com.maverick.base.thirdparty.amplitude

import android.text.TextUtils
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.entity.RoomPlayMediaInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.LogUtil
import app.analytics.AppsFlyerReporter

object RoomAmp : AmplitudeTracker() {

    /**
     * Read by reportEnterRoom for the StartOwnRoom_Homepage_YouTube activity; while null, no
     * PlayYoutube event is sent there.
     */
    var youTubeVideo: YouTubeVideo? = null
    /**
     * Read by reportEnterRoom for the StartOwnRoom_Homepage_Soundcloud activity; while null, no
     * PlaySoundcloud event is sent there.
     */
    var soundcloudTrack: TrackEntity? = null
    internal var TAG = "RoomAmp"
    /**
     * Builds the EnterRoom event and adds optional keys based on privacy, group, welcome party and
     * popup kind. It then reports to AppsFlyer and, for some host start activities, sends a
     * follow-up media event.
     */
    fun reportEnterRoom(
        source: String,
        activity: String,
        roomAmpInfo: RoomAmpInfo,
        isPopup: Boolean = false,
        isFriendRoulette: Boolean = false
    ) {
        // Kept as a var because a Group room without a group ID is re-labelled below.
        var roomPrivacy = roomAmpInfo.roomPrivacy
        val title = roomAmpInfo.title
        var isReportGroupId = false
        // A Group room with a group ID reports group_id. Without a group ID it is sent as Public,
        // which also adds allow_teamup below. For example, privacy Group with an empty groupId
        // sends room_privacy Public plus allow_teamup.
        if (roomPrivacy == "Group" && !TextUtils.isEmpty(roomAmpInfo.groupId)) {
            isReportGroupId = true
        } else {
            if (roomPrivacy == "Group" && TextUtils.isEmpty(roomAmpInfo.groupId)) {
                roomPrivacy = "Public"
            }
        }
        // For welcome party rooms this overrides the caller's activity. activity2 is what gets
        // sent and what picks the media follow-up at the end, while is60s below still checks the
        // original activity.
        val activity2 = if (roomAmpInfo.isWelcomePartyRoom) "WelcomeParty" else activity
        val enterPlaying = roomAmpInfo.enterPlaying
        // Set to yes only for these two exact activity strings; the comparison is case-sensitive.
        val is60s = if (activity == "onlinefollowing_joinvia_homepage_joinfriend60s" || activity == "startownroom_homepage_friendjoinme60s") "yes" else "no"
        val json = createProperties(
            "source" to source,
            "activity" to activity2,
            "room_id" to roomAmpInfo.roomId,
            "current_people" to roomAmpInfo.currentPeople,
            "room_privacy" to roomPrivacy,
            "game_name" to roomAmpInfo.gameName,
            "has_background" to roomAmpInfo.hasBackground,
            "is_host" to roomAmpInfo.isHost,
            "enter_as" to roomAmpInfo.enterAs,
            "room_title" to roomAmpInfo.title,
            "is_60s" to is60s
        )
        if (isReportGroupId) {
            json.put("group_id", roomAmpInfo.groupId)
        }
        if (roomPrivacy == "Public") {
            json.put("allow_teamup", roomAmpInfo.allowTeamUp)
        }
        // GroupRoom-Public is a different value from Group, so it gets neither group_id nor
        // allow_teamup; membership is asked of GroupModule's service for this group ID.
        if (roomPrivacy == "GroupRoom-Public") {
          json.put("is_group_member", if (GroupModule.service.meJoined(roomAmpInfo.groupId)) "Yes" else "No")
        }
        // enter_playing is left out when empty rather than sent blank.
        if (enterPlaying.isNotEmpty()) {
            json.put("enter_playing", enterPlaying)
        }
        if (roomAmpInfo.isWelcomePartyRoom) {
            json.put("IsMyWelcomeParty", "Yes")
        }
        // Campus rooms send the room title as campus_name.
        if (roomPrivacy == "campus") {
            json.put("campus_name", title)
        }
        // Exactly one is_popupparty value is set, checked in this order: friend roulette, then a
        // non-blank catch-up user, where isContactUser picks 1on1contact or 1on1inapp, then the
        // isPopup flag as yes or no.
        if (isFriendRoulette) {
            json.put("is_popupparty", "friendroulette")
        } else if (roomAmpInfo.catchUpUserId.isNotBlank()) {
            if (roomAmpInfo.isContactUser()) {
                json.put("is_popupparty", "1on1contact")
            } else {
                json.put("is_popupparty", "1on1inapp")
            }
        } else {
            json.put("is_popupparty", if (isPopup) "yes" else "no")
        }
        track("EnterRoom", json)
        LogUtil.info(TAG, "enterRoomReport()---  $json")
        // Also reported to AppsFlyer with only the game name.
        AppsFlyerReporter.enterRoomReport(roomAmpInfo.gameName)
        LogUtil.info(TAG, "homeStartRoomPlayMediaReport()---   activity = $activity2")
        // Only these three host start activities trigger a follow-up event, each with role Host;
        // the YouTube and SoundCloud ones are skipped while the matching field is null. A welcome
        // party room has activity2 WelcomeParty, so it never triggers one.
        when (activity2) {
            "StartOwnRoom_Homepage_ScreenShare" -> reportShareScreen("Host")
            "StartOwnRoom_Homepage_YouTube"     -> youTubeVideo?.run { reportPlayYoutube(this, "Host") }
            "StartOwnRoom_Homepage_Soundcloud"  -> soundcloudTrack?.run { reportPlaySoundcloud(this, "Host") }
        }
    }

    fun reportAddToQueue(entity: RoomPlayMediaInfo) {
        // Items without a content ID send nothing.
        if (TextUtils.isEmpty(entity.contentId)) {
            return
        }
        // The role is looked up at call time, not passed in.
        val myRole = getMyRole()
        track(
            "AddtoQueue",
            createProperties(
                "content" to entity.content,
                "content_title" to entity.contentTitle,
                "content_id" to entity.contentId,
                "from_suggestion" to entity.fromSuggestion,
                "role" to myRole
            )
        )
        LogUtil.info(
            TAG,
            "addtoQueueReport()---   content = ${entity.content} " +
                "&& content_title = ${entity.contentTitle} " +
                "&& content_id = ${entity.contentId} " +
                "&& from_suggestion = ${entity.fromSuggestion} " +
                "&&  role = {$myRole}"
        )
    }

    fun reportHandleKnockLockOnHomescreen(userID: String?, result: String?) {
        // Unlike most reporters here, this sends no log line.
        track(
            "HandleKnockLockOnHomescreen", createProperties(
                "userID" to userID,
                "result" to result
            )
        )
    }

    /** A SoundCloud track started playing in the room, reported with the current user's role. */
    fun reportPlayTrack(entity: TrackEntity?) {
        // Passing the role explicitly gives the same label the empty default would look up.
        reportPlaySoundcloud(entity, getMyRole())
    }

    /**
     * The current user's room was taken over from another device: the room is left on the device
     * named [deviceName] ([platform]).
     */
    fun exitRoom(roomId: String, deviceName: String, platform: String) {
        track("ExitRoom", createProperties("room_id" to roomId, "device" to deviceName, "platform" to platform))
        LogUtil.info(TAG, "exitRoom()---   roomId = $roomId device = $deviceName platform = $platform")
    }

    fun reportPlaySoundcloud(entity: TrackEntity?, inputMyRole: String = "") {
        // A null entity, or one with an empty id, sends nothing.
        if (entity == null || TextUtils.isEmpty(entity.id)) {
            return
        }
        // An empty role, the default, means the role is looked up when the event is sent.
        val myRole = inputMyRole.ifEmpty { getMyRole() }
        // A missing title is sent as an empty string, so the name key is always present.
        val name = if (TextUtils.isEmpty(entity.title)) "" else entity.title
        track("PlaySoundcloud", createProperties("name" to name, "id" to entity.id, "role" to myRole))
        LogUtil.info(TAG, "playSoundcloudReport()---   name = $name  && id = ${entity.id} && role = $myRole")
    }

    fun reportPlayYoutube(youTubeVideo: YouTubeVideo, inputMyRole: String) {
        // Both title and id are required; if either is empty, nothing is sent.
        if (TextUtils.isEmpty(youTubeVideo.title) || TextUtils.isEmpty(youTubeVideo.id)) {
            return
        }
        // reportEnterRoom passes Host here; an empty string falls back to getMyRole.
        val myRole = inputMyRole.ifEmpty { getMyRole() }
        track(
            "PlayYoutube",
            createProperties("video_title" to youTubeVideo.title, "video_id" to youTubeVideo.id, "role" to myRole)
        )
        LogUtil.info(TAG, "playYoutubeReport()---   title = ${youTubeVideo.title}  && id = ${youTubeVideo.id} && role = $myRole")
    }

    fun getMyRole(): String {
        // Host is checked before speaker, so a user who passes both checks is reported as Host; a
        // user who passes neither is Audience.
        return when {
            RoomModule.getService().isMyRoleHost() -> "Host"
            RoomModule.getService().isMyRoleSpeaker() -> "Speaker"
            else -> "Audience"
        }
    }

    fun reportSendInRoomChat(roomId: String?, gameName: String?, messageType: String?) {
        track(
            "SendInRoomChat", createProperties(
                "room_id" to roomId,
                "game_name" to gameName,
                "message_type" to messageType
            )
        )
        LogUtil.info(
            TAG,
            "sendInRoomChatReport()---   \u623f\u95f4\u5185\u53d1\u9001\u6d88\u606f room_id = $roomId, game_name = $gameName , messageType = $messageType"
        )
    }

    fun reportShareScreen(inputMyRole: String) {
        // The game name comes from RoomModule's service, not from the caller; outside a room with
        // a game name, nothing is sent.
        val gameName = RoomModule.getService().getRoomGameName()
        if (TextUtils.isEmpty(gameName)) {
            return
        }
        val myRole = inputMyRole.ifEmpty { getMyRole() }
        track("ShareScreen", createProperties("game_name" to gameName, "role" to myRole))
        LogUtil.info(TAG, "shareScreenReport()---   gameName = $gameName role = $myRole")
    }

    /**
     * The host asked the current user to speak; the event carries the room's game name, which is
     * empty outside a game room.
     */
    /**
     * The current user, as host, asked an audience member to speak; carries the room's game name
     * like hostInviteMeToSpeakReport.
     */
    fun audienceAskToSpeakReport() {
        // Unlike reportShareScreen, this sends the event even when the game name is empty.
        val gameName = RoomModule.getService().getRoomGameName()
        track("AudienceAskToSpeak", createProperties("game_name" to gameName))
        LogUtil.info(TAG, "audienceAskToSpeakReport()---   gameName = $gameName")
    }

    fun hostInviteMeToSpeakReport() {
        // Sent even when the game name is empty, the same as audienceAskToSpeakReport.
        val gameName = RoomModule.getService().getRoomGameName()
        track("HostInviteMeToSpeak", createProperties("game_name" to gameName))
        LogUtil.info(TAG, "hostInviteMeToSpeakReport()---   gameName = $gameName")
    }

    fun reportSoundCloudLiked(title: String?, id: String?, type: String?) {
        // An id is required; a null or empty title is sent as an empty string, while type is
        // passed on as given.
        if (TextUtils.isEmpty(id)) {
            return
        }
        val name = if (TextUtils.isEmpty(title)) "" else title
        track("SoundCloudLikedATrackorPlaylist", createProperties("name" to name, "id" to id, "type" to type))
        LogUtil.info(TAG, "soundCloudLikedATrackorPlaylistReport()---   title = $title  && id = $id && type = {$type}")
    }

    fun reportSuggestContent(entity: RoomPlayMediaInfo) {
        // Skipped without a content ID, like reportAddToQueue, and sends the same fields except
        // from_suggestion.
        if (TextUtils.isEmpty(entity.contentId)) {
            return
        }
        val myRole = getMyRole()
        track(
            "SuggestContent", createProperties(
                "content" to entity.content,
                "content_title" to entity.contentTitle,
                "content_id" to entity.contentId,
                "role" to myRole
            )
        )
        LogUtil.info(
            TAG,
            "addtoQueueReport()---   content = ${entity.content} " +
                "&& content_title = ${entity.contentTitle} && content_id = ${entity.contentId}" +
                " &&  role = {$myRole}"
        )
    }
}
