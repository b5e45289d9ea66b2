/*
 * Declares the room service contract that other modules look up through ARouter's IProvider. It
 * covers queries about the current room, the local user's role, seats, media and video chat, and
 * asynchronous actions that create, join, match, take over and leave rooms. Results come back
 * through callbacks. Every callback that has a default value uses a no-op object, so callers pass
 * only the outcomes they care about. Two top-level helpers build a room from an id alone and flag
 * robot users by uid prefix. The companion holds a route-style service string, argument keys, span
 * sizes, asset sound URIs and timing constants.
 */
package com.maverick.base.modules.room

import com.maverick.base.proto.LobbyProto
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.util.Size
import com.alibaba.android.arouter.facade.template.IProvider
import com.maverick.base.database.entity.User
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.http.Errors
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.widget.LobbyProgressDialog
import kotlinx.coroutines.CoroutineScope
import app.lobby.report.LobbyReportInfo

/**
 * Sets only roomId, so every other field of the returned RoomPB keeps its protobuf default value.
 */
fun getDefaultRoomWithRoomId(roomId: String): LobbyProto.RoomPB =
    LobbyProto.RoomPB.newBuilder().setRoomId(roomId).build()

/**
 * The match is case-sensitive and anchored at the start: "robot_user_id_7" is a robot, while
 * "x_robot_user_id_7" and "Robot_user_id_7" are not. The literal must stay equal to
 * ROBOT_USER_ID_PREFIX, because this check does not read that constant.
 */
fun LobbyProto.UserPB.isRobotUser(): Boolean {
    return uid.startsWith("robot_user_id_")
}

interface IRoomProvider : IProvider {
    val lobbyProgressDialog: LobbyProgressDialog?

    fun roomPhotoHas1MinWaterMark(): Boolean

    fun canTakePhoto(): Boolean

    fun isInMyRoom(): Boolean
    fun isUserInMyRoom(userId: String): Boolean
    fun isMyRoleHost(): Boolean
    fun isMyRoleSpeaker(): Boolean
    fun isMyRoleAudience(): Boolean
    fun isAvailableToAcceptSpeakApplies(): Boolean
    fun seatsOfSpeakersAreOverCapacity(): Boolean

    fun getVideoMuteState(rtcUid: Long): Boolean

    fun getVideoEnabledState(rtcUid: Long): Boolean

    fun setHomeJoinRoomRequest(homeJoinRoomRequest: Boolean)

    fun isRoomMinimized(): Boolean
    fun isFullScreen(): Boolean

    fun hasSomeVideoChatFocused(): Boolean

    fun hasRequestPermission(): Boolean

    fun setHasRequestPermission(hasRequestPermission: Boolean)

    fun isScreenSharingByMe(): Boolean

    fun isMatchingRoom(): Boolean
    fun isMatchingNextRoom(): Boolean
    val currentRoom: LobbyProto.RoomPB?
    fun getCurrentRoomId(): String
    val roomGroupId: String
    fun getRoomGroupBackground(): String
    fun getLocalVideoChatState(): Int
    fun getCurrentRoomTitle(): String
    val currentRoomSeatCount: Int
    fun getGroupRoomPartyTimeLimit(): Int
    fun getGroupPartyTimeLimit(): Int
    fun getRoomLockType(): Int
    val roomCatchUpId: String
    val roomCatchUpUserId: String
    fun isCurrentRoomCatchUpWithContact(): Boolean
    fun isCurrentRoomGroupRoom(): Boolean
    fun isCurrentRoomPrivateGroup(): Boolean
    fun isCurrentRoomPublicGroup(): Boolean
    fun isCurrentRoomPopupParty(): Boolean

    fun getRoomCreateTime(): Long
    val isCurrentRoom60s: Boolean

    fun updateRoomCreateTime(roomCreateTime: Long)

    fun isJoiningRoom(): Boolean

    fun isCreatingRoom(): Boolean

    fun isInActiveRoom(): Boolean

    fun hasUserJoinedRoom(): Boolean

    /**
     * Declared as Any, so callers must cast the result to the concrete type they expect, as they
     * must for the seat lookups below.
     */
    fun getRoomManager(): Any

    fun getScreenShareRotate(): Int

    fun getRoomMembersCount(): Int

    fun getRoomSpeakersCount(): Int

    fun getRoomAudiencesCount(): Int

    fun getCurrentRoomHost(): LobbyProto.UserPB?
    fun getRoomDisplayMode(): RoomDisplayMode
    fun roomShareInfoUsers(): List<User>
    fun isLocalUserInVideoChat(): Boolean
    fun hasUserInVideoChat(): Boolean
    fun getBroadcasterUserId(): String
    fun getBroadcasterId(): Int
    fun isBroadcastingWithCamera(broadcasterRtcUid: Int): Boolean
    fun getCurrentRoomMembers(): Sequence<LobbyProto.UserPB>
    fun getCurrentRoomSpeakers(): Sequence<LobbyProto.UserPB>
    fun getCurrentRoomSeats(): Sequence<Any>
    fun seatByRtcUid(rtcUid: Int): Any?
    fun seatByUserId(userId: String): Any?

    fun getCurrentRoomStayingTime(): Long

    fun roomScreenshotUserListSize(): Int
    val sharedRoomInfo: SharedRoomInfo
    fun getSeatBlurredBitmap(userId: String): Bitmap?

    fun orientationDetectorEnabled(enabled: Boolean)

    fun isRoomPlayingMedia(): Boolean
    val roomPlayingMedia: LobbyProto.MediaItemPB
    fun getCurrentYouTubeVideo(): YouTubeVideo?
    fun isInYouTubeMode(): Boolean
    fun getCurrentYouTubeVideoItem(): AbstractMediaItem?
    fun getYouTubePlayerState(): Int
    fun getCurrentSoundCloudTrack(): TrackEntity?
    fun isInSoundCloudMode(): Boolean
    fun getCurrentSoundCloudTrackItem(): AbstractMediaItem?
    fun isInScreenShareMode(): Boolean
    fun isRouletteRoom(): Boolean
    fun isCurrentRoomRouletteRoom(): Boolean
    /**
     * Differs from getCurrentYouTubeVideo only in letter case, and the two are separate members
     * that each implementation has to provide.
     */
    fun getCurrentYoutubeVideo(): YouTubeVideo?
    fun hasMediaControlPermission(): Boolean
    fun getCurrentVideoChatType(): String
    fun getUserVideoDimension(userId: Long): Size?
    fun getRoomMetaData(roomId: String): RoomMetaData
    fun getRoomChatMessages(): List<Any>
    fun notifyScreenSharingEnd()
    /**
     * onPositive runs for the confirming choice and onNegative for the other one.
     */
    fun showSwitchRoomWhenInRoomDialog(
        context: Context,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    )

    val remoteClient: LobbyProto.ClientInfo?
    fun getRemoteClientRoom(): LobbyProto.RoomPB?
    fun isInRemoteClientRoom(): Boolean
    val roomGameType: Int
    fun getRoomGameId(): Int
    fun getRoomGameName(): String

    /**
     * Neither callback has a default, so both outcomes must be handled. The caller supplies the
     * CoroutineScope, unlike the suspend actions.
     */
    fun lockMySelf(
        context: Context,
        scope: CoroutineScope,
        lock: Boolean,
        success: (LobbyProto.EnumResponse) -> Unit,
        failure: (Errors.NetworkError) -> Unit
    )

    /**
     * Suspends the caller, and it reports failure as a plain Throwable rather than
     * Errors.NetworkError. Both callbacks default to no-ops.
     */
    suspend fun enterPlayingRoomInCaseQuitByException(
        context: Context,
        onSuccess: (LobbyProto.EnumResponse) -> Unit = IRoomProviderDefaultImplsClosure8,
        onError: (Throwable) -> Unit = IRoomProviderDefaultImplsClosure9
    )

    /**
     * Not a suspend function: it takes a caller-supplied scope instead. With the default
     * arguments, both success and failure are silently ignored.
     */
    fun takeOverRoom(
        context: Context,
        scope: CoroutineScope,
        onSuccess: (LobbyProto.RoomPB) -> Unit = IRoomProviderDefaultImplsClosure24,
        onError: (Errors.NetworkError) -> Unit = IRoomProviderDefaultImplsClosure25
    )

    fun getClientOSTypeByRtcUid(rtcUid: Int): String?
    fun isAutoSelectCreateFeed(mainFeedId: Int): Boolean
    suspend fun matchGame(
        context: Context,
        fromRoomId: Long,
        gameId: Long,
        requiresLogin: () -> Unit = IRoomProviderDefaultImplsClosure17,
        onError: (Errors.NetworkError) -> Unit = IRoomProviderDefaultImplsClosure18
    )
    /**
     * All five callbacks default to no-ops, so a call that passes only context, scope and the two
     * ids compiles but observes no outcome.
     */
    fun matchGameWithRejoinCheck(
        context: Context,
        scope: CoroutineScope,
        fromRoomId: Long,
        gameId: Long,
        requiresLogin: () -> Unit = IRoomProviderDefaultImplsClosure19,
        shouldRejoinRoom: () -> Unit = IRoomProviderDefaultImplsClosure20,
        actionCanceled: () -> Unit = IRoomProviderDefaultImplsClosure21,
        actionStart: () -> Unit = IRoomProviderDefaultImplsClosure22,
        onError: (Errors.NetworkError) -> Unit = IRoomProviderDefaultImplsClosure23
    )

    /**
     * onComplete is a third callback alongside onSuccess and onError, and all three default to
     * no-ops.
     */
    suspend fun createRoom(
        context: Context,
        config: CreateRoomConfig,
        onSuccess: (LobbyProto.RoomPB) -> Unit = IRoomProviderDefaultImplsClosure,
        onError: (Errors.NetworkError) -> Unit = IRoomProviderDefaultImplsClosure2,
        onComplete: () -> Unit = IRoomProviderDefaultImplsClosure3
    )

    /**
     * success and failure have no defaults but are followed by the defaulted actionComplete. A
     * trailing lambda therefore binds to actionComplete, and success and failure must be passed as
     * named arguments.
     */
    fun createRoomWithRejoinCheck(
        context: Context,
        scope: CoroutineScope,
        config: CreateRoomConfig,
        requiresLogin: () -> Unit = IRoomProviderDefaultImplsClosure4,
        actionCanceled: () -> Unit = IRoomProviderDefaultImplsClosure5,
        shouldRejoinRoom: () -> Unit = IRoomProviderDefaultImplsClosure6,
        success: (LobbyProto.RoomPB) -> Unit,
        failure: (Errors.NetworkError) -> Unit,
        actionComplete: () -> Unit = IRoomProviderDefaultImplsClosure7
    )

    suspend fun joinRoom(
        context: Context,
        config: JoinRoomConfig,
        onSuccess: (LobbyProto.RoomPB) -> Unit = IRoomProviderDefaultImplsClosure10,
        onError: (Errors.NetworkError) -> Unit = IRoomProviderDefaultImplsClosure11
    )

    /**
     * DefaultJoinInterceptor(context) is created afresh on every call that omits joinInterceptor,
     * and it uses this call's context. The same goes for the default LobbyReportInfo(). Numeric
     * defaults are 0 and string defaults are empty. Only onJoinSuccess and onJoinFailed are
     * required, and a trailing lambda binds to onJoinFailed.
     */
    fun joinRoomWithRejoinCheck(
        context: Context,
        coroutineScope: CoroutineScope,
        gameId: Long,
        roomId: String,
        authorUid: Int = 0,
        gameType: Int = 0,
        enterSource: String = "",
        enterActivity: String = "",
        entranceType: Int = 0,
        reportInfo: LobbyReportInfo = LobbyReportInfo(),
        isCampusRoom: Boolean = false,
        joinInterceptor: JoinInterceptor = DefaultJoinInterceptor(context),
        showLoading: Boolean = true,
        joinByMatch: Boolean = false,
        enterByMatching: Boolean = false,
        onJoinRoomWithRejoinConfirmed: () -> Unit = IRoomProviderDefaultImplsClosure12,
        onJoinRoomWithRejoinCanceled: () -> Unit = IRoomProviderDefaultImplsClosure13,
        onWhenNotInAnyRoom: () -> Unit = IRoomProviderDefaultImplsClosure14,
        onJoinSuccess: (LobbyProto.RoomPB) -> Unit,
        onJoinFailed: (Errors.NetworkError) -> Unit
    )

    /**
     * Every parameter has a default, so leaveRoom() with no arguments uses notifyServer = true,
     * stayOnRoomList = false, an empty default RoomPB for leaveTo, and no-op callbacks.
     */
    fun leaveRoom(
        notifyServer: Boolean = true,
        stayOnRoomList: Boolean = false,
        leaveTo: LobbyProto.RoomPB = LobbyProto.RoomPB.getDefaultInstance(),
        onSuccess: () -> Unit = IRoomProviderDefaultImplsClosure15,
        onError: (Throwable) -> Unit = IRoomProviderDefaultImplsClosure16
    )

    fun getCurrentRoomSpeakersInVideoChat(): Sequence<LobbyProto.UserPB>

    /**
     * A mutable holder of per-room usage totals. A new instance starts with every duration at 0
     * and every flag false, and holders update the fields in place.
     */
    class RoomMetaData() {
        var roomStayingDuration = 0L
        var videoChatDuration = 0L
        var soundCloudListenDuration = 0L
        var watchYouTubeDuration = 0L
        var shareScreenDuration = 0L
        var watchScreenShareDuration = 0L
        var watchedScreenShare = false
        var sharedScreen = false
        var roomPhotoShareNotified = false
    }

    companion object {
        /**
         * A route-style string used as this service's registration path.
         */
        const val ROOM_SERVICE = "/room/service"

        const val KEY_ROOM_ID = "roomId"
        const val KEY_INVITE_CODE = "invite_code"

        /**
         * Several key strings differ from their constant names, for example
         * ARG_ROOM_REQUIRE_MINIMIZED is "arg_room_need_mini". Senders and readers must use these
         * constants rather than spelling keys out by hand.
         */
        const val ARG_ROOM_ID = "arg_room_id"
        const val ARG_ROOM_INVITE_DIALOG_HAS_AUTO_OPENED = "arg_invite_dialog_opened"
        const val ARG_ROOM_CREATED_BY_MYSELF = "arg_room_created_by_myself"
        const val ARG_ROOM_REQUIRE_MINIMIZED = "arg_room_need_mini"
        const val ARG_ROOM_OPEN_WITH_ROBOT = "arg_room_open_with_robot"
        const val ARG_ROOM_OPEN_BY_TAKING_OVER = "arg_room_open_from_taking_over"
        const val ARG_ROOM_SCREENSHOT_USERLIST = "arg_room_screenshot_userlist"
        const val ARG_SHOW_RATE_DIALOG = "arg_show_rate_dialog"
        const val ARG_ROOM_IS_ROOM_END = "arg_room_is_room_end"
        const val ARG_HOST_NOTES = "arg_host_notes"
        const val ARG_ROOM_IS_NON_PUBLIC_ROOM = "arg_room_is_non_public_room"

        const val ARG_ROOM_IS_SHOW_CREATE = "arg_room_is_show_create"

        const val ARG_ROOM_CHECK_MEDIA_TOGGLE = "arg_room_check_media_toggle"

        const val ARG_ROOM_OPEN_VIDEO_CHAT = "arg_room_open_video_chat"
        const val ARG_ROOM_LOAD_MUSIC_ONLY = "arg_room_load_music_only"

        const val ARG_ROOM_GROUP_ID = "arg_room_group_id"
        const val ARG_ROOM_GROUP_PIC_INFO = "arg_room_group_pic_info"
        const val ARG_ROOM_MUTE_LOCAL_AUDIO = "arg_room_mute_local_audio"

        const val ARG_ROOM_ROOM_LOCK = "arg_room_room_lock"

        const val ARG_ROOM_ENTER_BY_MATCHING = "arg_room_enter_by_matching"

        const val ARG_ROOM_CATCH_UP_ID = "arg_catch_up_chat_id"
        const val ARG_ROOM_CATCH_UP_USER_ID = "arg_catch_up_user_id"

        const val ARG_ROOM_IS_CATCH_UP_CALL_WITH_CONTACT = "arg_is_catch_up_call_with_contact"
        const val ARG_IS_ROULETTE_CALL = "arg_is_roulette_call"
        const val ARG_IS_POPUP_PARTY = "arg_is_popup_party"
        const val ARG_FROM_NOTIFICATION = "arg_from_notification"

        const val ARG_ROOM_TITLE = "arg_room_title"
        const val ARG_ROOM_REQUEST_USER_ID = "arg_room_request_user_id"

        const val ARG_SEAT = "arg_seat"
        const val ARG_USER_ID = "arg_user_id"

        const val ARG_ROOM_MEDIA_ITEM = "arg_room_media_item"
        /**
         * Same text as the literal tested in isRobotUser, and the two must match.
         */
        const val ROBOT_USER_ID_PREFIX = "robot_user_id_"

        const val ROOM_SPEAKERS_MAX = 16
        /**
         * Computed once, on first access, then cached by lazy. The value is 1 in debug mode and
         * 300 otherwise, and a later change to the debug flag does not change it.
         */
        val SUMMARY_PAGE_MIN_DURATION: Int by lazy(IRoomProviderCompanionSUMMARYPAGEMINDURATIONClosure2)

        const val JUST_JOINED_ROOM_DURATION = 15
        const val JUST_CHILLING_GAME_ID = 3
        const val PERMISSION_REQ_ID_RECORD_AUDIO = 100
        const val seatsPagingSize = 60
        /**
         * Out of roomMaxSpanSize 12, a span of 6 fits 2 items per row, 4 fits 3 and 3 fits 4.
         */
        const val roomMaxSpanSize = 12
        const val roomSpeakerLargeSpanSize = 6
        const val roomSpeakerSpanSize = 4
        const val roomAudienceSpanSize = 3
        val sfxEnterUri: Uri = Uri.parse("file:///android_asset/sfx_enter_room.m4a")
        val sfxSwitchUri: Uri = Uri.parse("file:///android_asset/sfx_switch.mp3")
        val sfxKnockUri: Uri = Uri.parse("file:///android_asset/sfx_knock.wav")
        val storytellingVideoWelcomeUri: Uri =
            Uri.parse("file:///android_asset/storytelling_video_welcome.mp4")
        /**
         * 5 * 60 = 300, the same number SUMMARY_PAGE_MIN_DURATION yields outside debug mode.
         */
        const val showTipRoomStayingTime: Int = 5 * 60
    }
}
