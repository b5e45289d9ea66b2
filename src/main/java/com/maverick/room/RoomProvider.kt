/*
 * Exposes the room feature to other modules through IRoomProvider, registered under the
 * "/room/service" route. Most members are read-only views that forward to the shared roomManager,
 * RemoteClientRoomManager, RoomManagerImpl's atomic flags or the SoundCloud service. When a view
 * model or seat is absent they fall back to a default such as 0, an empty string or a default
 * proto instance. The create, join and match flows first check for a ban or a create already under
 * way. If the user is already in an active room, they ask through showSwitchRoomWhenInRoomDialog
 * before the work runs on Dispatchers.IO. In joinRoom and enterPlayingRoomInCaseQuitByException,
 * RoomManagerImpl.isJoiningRoom is claimed with getAndSet(true) and cleared after each success or
 * failure branch.
 */
package com.maverick.room

import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.User
import com.maverick.base.entity.SharedRoomInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.http.Errors
import com.maverick.base.kotlin_ext.applicationScope
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.manager.user.AppUserManager
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.HomeModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.modules.medialist.AbstractMediaItem
import com.maverick.base.modules.medialist.SoundCloudItem
import com.maverick.base.modules.medialist.YouTubeItem
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room.JoinInterceptor
import com.maverick.base.modules.room.JoinResultHandler
import com.maverick.base.modules.room.JoinRoomConfig
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.soundcloud.model.TrackEntity
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.base.widget.dialog.confirm.showJoinRoomRejectedWithBan
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.repository.RoomRepository
import com.maverick.lobby.R
import com.maverick.mtask.impl.sendEndScreenSharingMsg
import com.maverick.room.manager.RemoteClientRoomManager
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomManagerHolder.roomManager
import com.maverick.room.utils.RoomMetaDataStore
import com.maverick.soundcloud.manager.SoundCloudPlaybackManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lobby.report.LobbyReportInfo
import app.chat.isPrivate
import app.chat.isPublic
import app.chat.toUserPb

/**
 * ARouter maps this path to the class, so callers can obtain the provider by route without a
 * compile-time reference to it.
 */
@Route(path = "/room/service")
class RoomProvider : IRoomProvider {

    /**
     * Holds the class log tags and the join launcher that both direct-join paths of
     * joinRoomWithRejoinCheck use.
     */
    companion object {
        private val TAG by lazy { RoomProvider::class.java.simpleName }

        /**
         * The companion's canonical name, used as the log tag of the room provider's closures.
         */
        internal val tag: Lazy<String?> = lazy(RoomProviderCompanionTAGClosure2)

        /**
         * Starts the join and returns at once. The whole join, including failure handling, happens
         * inside the closure, so the caller learns the outcome only through onJoinSuccess or
         * onJoinFailed.
         */
        internal fun launchJoinRoom(
            coroutineScope: CoroutineScope,
            provider: RoomProvider,
            context: Context,
            onJoinSuccess: (LobbyProto.RoomPB) -> Unit,
            onJoinFailed: (Errors.NetworkError) -> Unit,
            gameId: Long,
            roomId: String,
            authorUid: Int,
            gameType: Int,
            showLoading: Boolean,
            joinByMatch: Boolean,
            enterByMatching: Boolean,
            entranceType: Int,
            reportInfo: LobbyReportInfo,
            enterSource: String,
            enterActivity: String
        ) {
            // The launched Job is not returned, so the join can only be cancelled by cancelling
            // coroutineScope itself.
            coroutineScope.launch(
                Dispatchers.IO,
                block = RoomProviderJoinRoomWithRejoinCheckJoinRoomClosure(
                    provider,
                    context,
                    onJoinSuccess,
                    onJoinFailed,
                    gameId,
                    roomId,
                    authorUid,
                    gameType,
                    false, // the closure's isNewbieRoom: showLoading is no newbie-room flag
                    joinByMatch,
                    enterByMatching,
                    entranceType,
                    reportInfo,
                    enterSource,
                    enterActivity
                )
            )
        }
    }

    /**
     * Applies a successful join: it opens the room UI, stores the join's reportInfo on roomManager
     * for later reporting, then updates the group party state from the joined room. It does no
     * network work itself, and being internal it is reachable only from this module.
     */
    internal fun handleJoinedRoom(
        context: Context,
        config: JoinRoomConfig,
        room: LobbyProto.RoomPB
    ) {
        RoomUIModule.getService().launchRoom(
            context,
            room
        )
        // Overwrites any reportInfo left over from a previous room.
        roomManager.reportInfo = config.reportInfo
        GroupModule.getService().updatePartyState4JoinedRoom(room = room)
    }

    /**
     * Nothing to set up; every value below is read on demand from roomManager, RoomManagerImpl or
     * the other managers.
     */
    override fun init(context: Context) {

    }

    override fun canTakePhoto(): Boolean {
        // Taking a photo is allowed exactly when taking a seat is.
        return roomManager.isTakingSeatAllowed()
    }

    /**
     * Reads roomManager.room on every access, so callers see whichever room the manager holds at
     * that moment rather than a cached copy.
     */
    override val currentRoom: LobbyProto.RoomPB?
        get() = roomManager.room

    override fun getGroupPartyTimeLimit(): Int {
        // Both this and getGroupRoomPartyTimeLimit read group.partyTimeLimit; both give 0 when the
        // room has no group.
        return roomManager.group?.partyTimeLimit ?: 0
    }

    override fun getGroupRoomPartyTimeLimit(): Int {
        return roomManager.group?.partyTimeLimit ?: 0
    }

    override val lobbyProgressDialog: LobbyProgressDialog?
        get() {
            // Null unless an elements action and its view action manager are both attached.
            return roomManager.currentElementsAction?.getRoomViewActionManager()?.lobbyProgressDialog
        }

    override fun getLocalVideoChatState(): Int {
        // With no seat of your own, this reports the Stopped value instead of null, so callers
        // always get an Int state.
        return roomManager.mySeat?.videoChatState?.value
            ?: Seat.VideoChatState.Stopped.value
    }

    /**
     * Remote-client state is kept in RemoteClientRoomManager, separate from roomManager's own
     * room.
     */
    override val remoteClient: LobbyProto.ClientInfo?
        get() {
            return RemoteClientRoomManager.clientInfo
        }

    override fun getRemoteClientRoom(): LobbyProto.RoomPB? {
        return RemoteClientRoomManager.room
    }

    override fun getRoomAudiencesCount(): Int {
        // count() walks the audience seat sequence on each call.
        return roomManager.audienceSeats.count()
    }

    override val roomCatchUpId: String
        get() {
            return roomManager.catchUpId
        }

    override val roomCatchUpUserId: String
        get() {
            return roomManager.catchUpUserId
        }

    override fun getRoomChatMessages(): List<Any> {
        return roomManager.chatDelegate.messages
    }

    /**
     * Always false; no room is treated as a 60s room here.
     */
    override val isCurrentRoom60s: Boolean
        get() = false

    override fun getRoomCreateTime(): Long {
        // The creation time is roomManager.lastUpdateTime, which updateRoomCreateTime writes only
        // while it is still 0.
        return roomManager.lastUpdateTime
    }

    override fun getRoomDisplayMode(): RoomDisplayMode {
        // Falls back to RegularMaximized when there is no view manager, player delegate or display
        // event yet.
        return roomManager.roomViewManager?.playerDelegate?.displayEvents?.value?.displayMode
            ?: RoomDisplayMode.RegularMaximized
    }

    override fun getRoomGameId(): Int {
        return roomManager.gameId
    }

    override fun getRoomGameName(): String {
        return roomManager.gameName
    }

    override val roomGameType: Int
        get() {
            return roomManager.gameType
        }

    override fun getRoomGroupBackground(): String {
        return roomManager.groupBackground
    }

    override val roomGroupId: String
        get() {
            return roomManager.groupId
        }

    override fun getRoomLockType(): Int {
        return roomManager.getRoomLock()
    }

    /**
     * Typed Any by the interface, so callers must cast the result to the manager type before using
     * it.
     */
    override fun getRoomManager(): Any {
        return roomManager
    }

    override fun getRoomMembersCount(): Int {
        return roomManager.userCount()
    }

    /**
     * Looked up by the given room id, independent of the room the user is currently in.
     */
    override fun getRoomMetaData(roomId: String): IRoomProvider.RoomMetaData {
        return RoomMetaDataStore.loadMetaData(roomId)
    }

    override fun getRoomSpeakersCount(): Int {
        return roomManager.speakerSeats.count()
    }

    override fun getCurrentRoomStayingTime(): Long {
        // The staying duration is looked up by the current room id through RoomManagerImpl's
        // static helper.
        return RoomManagerImpl.getRoomStayingDuration(getCurrentRoomId())
    }

    override fun getCurrentRoomHost(): LobbyProto.UserPB? {
        // Null when no seat is found as the host seat.
        return roomManager.findRoomHostSeat()?.user
    }

    override fun getCurrentRoomId(): String {
        return roomManager.roomId
    }

    override fun getCurrentRoomMembers(): Sequence<LobbyProto.UserPB> {
        // Speakers come before audience. Sequence.plus and map are lazy, so the seats are read
        // when the result is iterated, not when it is returned.
        return roomManager.speakerSeats.map { it.user } +
                roomManager.audienceSeats.map { it.user }
    }

    override fun getCurrentRoomSeats(): Sequence<Any> {
        // Speaker seats first, then audience seats, exposed as Any.
        return roomManager.speakerSeats + roomManager.audienceSeats
    }

    override fun getCurrentRoomSpeakers(): Sequence<LobbyProto.UserPB> {
        return roomManager.speakerSeats.map { it.user }
    }

    override fun getCurrentRoomSpeakersInVideoChat(): Sequence<LobbyProto.UserPB> {
        // Only speaker seats are checked; audience seats never appear in this result.
        return roomManager.speakerSeats.filter { it.isInVideoChat }.map { it.user }
    }

    override fun getCurrentRoomTitle(): String {
        return roomManager.getTitle()
    }

    override fun getCurrentVideoChatType(): String {
        // "genuine" when there is no room view manager; otherwise the view manager's own tag.
        return roomManager.roomViewManager?.getTag() ?: "genuine"
    }

    override fun getCurrentYouTubeVideo(): YouTubeVideo? {
        val player = roomManager.currentElementsAction
            ?.getRoomViewActionManager()?.ytPlayerViewModel
        // Gives the video only while the player reports isPlaying, so a paused or absent player
        // yields null. It reaches the player through the elements action's view action manager,
        // unlike getCurrentYoutubeVideo.
        return if (player?.isPlaying == true) player.video else null
    }

    override fun getCurrentYouTubeVideoItem(): AbstractMediaItem? {
        // The room's media item is the one its YouTube player was given.
        return roomManager.roomViewManager?.ytPlayerViewModel?.let {
            // Wraps roomManager.room.mediaItem whenever a player view model exists, whether or not
            // it is playing.
            YouTubeItem(roomManager.room.mediaItem)
        }
    }

    override fun getCurrentSoundCloudTrack(): TrackEntity? {
        return SoundCloudPlaybackManager.getCurrentTrack()
    }

    override fun getCurrentSoundCloudTrackItem(): AbstractMediaItem? {
        // Null when the SoundCloud service reports no playing music; otherwise its mediaItem is
        // wrapped in a SoundCloudItem.
        return SoundCloudModule.getService().getCurrentPlayingMusic()?.let {
            SoundCloudItem(it.mediaItem)
        }
    }

    override fun getBroadcasterId(): Int {
        // 0 when there is no view manager or screen-share view model.
        return roomManager.roomViewManager?.shareScreenViewModel?.broadcasterId ?: 0
    }

    override fun getBroadcasterUserId(): String {
        // Empty when there is no view manager or screen-share view model; isScreenSharingByMe
        // compares this value with the signed-in account.
        return roomManager.roomViewManager?.shareScreenViewModel?.broadcasterUserId ?: ""
    }

    override fun getClientOSTypeByRtcUid(rtcUid: Int): String? {
        // An rtc uid with no seat, or a seat with a null clientOS, is reported as Android, so this
        // never actually returns null.
        return roomManager.rtcDelegate.seatsForRtcUid[rtcUid.toLong()]?.clientOS
            ?: Seat.ClientOS.Android.toString()
    }

    override val currentRoomSeatCount: Int
        get() {
            return roomManager.seatCount
        }

    /**
     * Describes what the room plays, checking SoundCloud first, then YouTube, then screen share,
     * so the earliest active mode wins. The SoundCloud branch builds media type 2, YouTube type 1
     * and screen share type 3. Missing parts are filled with default proto instances, and when
     * nothing plays the default MediaItemPB is returned.
     */
    override val roomPlayingMedia: LobbyProto.MediaItemPB
        get() {
            return if (isInSoundCloudMode()) {
                val mediaItem =
                    (RoomModule.getService().getCurrentSoundCloudTrackItem() as? SoundCloudItem)?.raw?.track
                        ?: LobbyProto.TrackPB.getDefaultInstance()
                LobbyProto.MediaItemPB.newBuilder()
                    .setMediaType(2)
                    .setTrack(mediaItem)
                    .build()
            } else if (isInYouTubeMode()) {
                val item = RoomModule.getService().getCurrentYouTubeVideoItem() as? YouTubeItem
                val mediaItem = item?.raw?.video
                    ?: LobbyProto.YouTubeVideoPB.getDefaultInstance()
                LobbyProto.MediaItemPB.newBuilder()
                    .setMediaType(1)
                    .setUser(item?.user ?: LobbyProto.UserPB.getDefaultInstance())
                    .setVideo(mediaItem)
                    .build()
            } else if (isInScreenShareMode()) {
                val broadCasterUid = RoomModule.getService().getBroadcasterUserId()
                // seatByUserId returns Any; a result that is not a Seat is handled the same as no
                // seat.
                val seat = RoomModule.getService().seatByUserId(broadCasterUid) as? Seat

                // Prefers the user on the broadcaster's seat. If the broadcaster has no seat, the
                // user is looked up by id through AppUserManager and converted with toUserPb.
                val userPb = seat?.user?.let { it }
                    ?: AppUserManager.getUserById(broadCasterUid, false).toUserPb()
                LobbyProto.MediaItemPB.newBuilder()
                    .setUser(userPb)
                    .setMediaType(3)
                    .build()
            } else {
                // No media mode is active.
                LobbyProto.MediaItemPB.getDefaultInstance()
            }
        }

    override fun getScreenShareRotate(): Int {
        // The share-screen UI controller's counter, or 0 when there is no controller.
        return roomManager.roomViewManager?.shareScreenUiController?.counter ?: 0
    }

    override fun seatByRtcUid(rtcUid: Int): Any? {
        // The Int rtc uid is widened to Long for the manager's lookup.
        return roomManager.getSeatByRtcUid(rtcUid.toLong())
    }

    override fun seatByUserId(userId: String): Any? {
        return roomManager.getSeatByUserId2(userId)
    }

    override fun seatsOfSpeakersAreOverCapacity(): Boolean {
        // Over capacity means 16 or more speakers, counted through the routed service; for
        // example, 15 gives false and 16 gives true.
        return RoomModule.getService().getRoomSpeakersCount() >= 16
    }

    override fun getSeatBlurredBitmap(userId: String): Bitmap? {
        // Null when no blurred bitmap is cached for the user.
        return roomManager.roomViewManager?.imageCache?.get(userId)
    }

    /**
     * A fresh snapshot is built on every read. The YouTube video is non-null only while it plays,
     * and the member count is speakers plus audience. The SoundCloud flag comes from the
     * SoundCloud service rather than roomManager.
     */
    override val sharedRoomInfo: SharedRoomInfo
        get() {
            return SharedRoomInfo(
                roomManager.groupId,
                roomManager.roomId,
                roomManager.getTitle(),
                roomManager.gameType,
                roomManager.gameId,
                roomManager.gameName,
                roomManager.room.game.shareRoomBackground,
                roomManager.room.game.shareHistoryBackground,
                roomManager.room.game.shareInstagramBackground,
                getCurrentYouTubeVideo(),
                roomManager.getRoomLock(),
                roomManager.speakerSeats.count() + roomManager.audienceSeats.count(),
                roomManager.room.screenSharingUserId,
                isInScreenShareMode(),
                roomManager.findRoomHostSeat()?.user,
                SoundCloudModule.getService().isInSoundCloudMode()
            )
        }

    override fun getUserVideoDimension(userId: Long): Size {
        // The uid is narrowed to Int for the lookup, so a Long beyond Int range wraps: 4294967297
        // becomes 1. Size(0, 0) is returned when no size is recorded.
        return roomManager.rtcDelegate.videoSizes[userId.toInt()] ?: Size(0, 0)
    }

    override fun getVideoEnabledState(userId: Long): Boolean {
        // Uses the same Int narrowing of the uid as getUserVideoDimension.
        return roomManager.rtcDelegate.videoEnabledStates[userId.toInt()]
    }

    override fun getVideoMuteState(userId: Long): Boolean {
        // Uses the same Int narrowing of the uid as getUserVideoDimension.
        return roomManager.rtcDelegate.videoMutedUids[userId.toInt()]
    }

    override fun getYouTubePlayerState(): Int {
        // The ordinal of the player state enum, or 0 when there is no player or no state value.
        return roomManager.roomViewManager?.ytPlayerViewModel?.playerState?.value?.ordinal
            ?: 0
    }

    /**
     * Returns the loaded video whether or not it is playing, unlike getCurrentYouTubeVideo.
     */
    override fun getCurrentYoutubeVideo(): YouTubeVideo? {
        return roomManager.roomViewManager?.ytPlayerViewModel?.video
    }

    override fun hasMediaControlPermission(): Boolean {
        return roomManager.hasMediaControlPermission()
    }

    // The flag is only ever raised here, whatever value is passed.
    override fun setHasRequestPermission(hasRequestPermission: Boolean) {
        RoomManagerImpl.hasRequestUpdatingMuteState.set(true)
    }

    override fun hasRequestPermission(): Boolean {
        // Reads the same shared flag that setHasRequestPermission raises.
        return RoomManagerImpl.hasRequestUpdatingMuteState.get()
    }

    override fun setHomeJoinRoomRequest(isHomeJoinRoomRequest: Boolean) {
        // Stored in RoomManagerImpl's shared atomic flag, so the value is visible to other
        // threads.
        RoomManagerImpl.isHomeJoinRoomRequest.set(isHomeJoinRoomRequest)
    }

    override fun isBroadcastingWithCamera(rtcUId: Int): Boolean {
        // Judged only by whether a seat exists for the rtc uid.
        return roomManager.getSeatByRtcUid(rtcUId.toLong()) != null
    }

    override fun hasSomeVideoChatFocused(): Boolean {
        return roomManager.hasVideoChatFocusedSeat()
    }

    override fun hasUserInVideoChat(): Boolean {
        return roomManager.speakerSeats.any { it.isInVideoChat }
    }

    override fun hasUserJoinedRoom(): Boolean {
        return roomManager.hasUserJoinedRoom
    }

    /**
     * Conditions are checked in order. An exclude of 1 always gives false. Otherwise pop-up party,
     * roulette and group rooms give true, as does any lock value other than 1. Example: exclude 0
     * in a plain room with lock 1 gives false, while the same room with lock 0 gives true.
     */
    override fun isAutoSelectCreateFeed(exclude: Int): Boolean {
        return when {
            exclude == 1 -> false
            roomManager.isPopUpPartyRoom -> true
            roomManager.isRouletteRoom -> true
            roomManager.hasGroupId() -> true
            roomManager.getRoomLock() != 1 -> true
            else -> false
        }
    }

    override fun isAvailableToAcceptSpeakApplies(): Boolean {
        with(roomManager) {
            // Without a seat of your own you cannot accept speak applies.
            val seat = mySeat ?: return false
            // The room host, or the owner or a manager of the room's group, may accept.
            return seat.isRoomHost || seat.isGroupOwner(groupId) || seat.isGroupManager(groupId)
        }
    }

    override fun isFullScreen(): Boolean {
        // Full screen while either a YouTube live stream or a live screen share is showing.
        return roomManager.roomViewManager?.ytPlayerViewModel?.isLive == true ||
                roomManager.roomViewManager?.shareScreenViewModel?.isSharingLive == true
    }

    override fun isInActiveRoom(): Boolean {
        return roomManager.isRoomActive()
    }

    override fun isInMyRoom(): Boolean {
        return roomManager.isInMyRoom()
    }

    override fun isInRemoteClientRoom(): Boolean {
        // A blank room id in RemoteClientRoomManager means the user is not in a remote-client
        // room.
        return RemoteClientRoomManager.room.roomId.isNotBlank()
    }

    override fun isInScreenShareMode(): Boolean {
        return roomManager.roomViewManager?.shareScreenViewModel?.isSharing == true
    }

    override fun isInSoundCloudMode(): Boolean {
        return SoundCloudModule.getService().isInSoundCloudMode()
    }

    override fun isInYouTubeMode(): Boolean {
        // YouTube mode means the player is playing; a loaded but paused video does not count.
        return roomManager.roomViewManager?.ytPlayerViewModel
            ?.isPlaying == true
    }

    override fun isLocalUserInVideoChat(): Boolean {
        return roomManager.isInVideoChat()
    }

    override fun isCreatingRoom(): Boolean {
        return RoomManagerImpl.isCreatingRoom.get()
    }

    override fun isCurrentRoomCatchUpWithContact(): Boolean {
        return roomManager.catchUpUserIsHost
    }

    override fun isCurrentRoomGroupRoom(): Boolean {
        return roomManager.hasGroupId()
    }

    override fun isCurrentRoomPrivateGroup(): Boolean {
        return roomManager.group?.isPrivate() ?: false
    }

    override fun isCurrentRoomPublicGroup(): Boolean {
        return roomManager.group?.isPublic() ?: false
    }

    override fun isCurrentRoomPopupParty(): Boolean {
        return roomManager.isPopUpPartyRoom
    }

    override fun isCurrentRoomRouletteRoom(): Boolean {
        return roomManager.isRouletteRoom
    }

    override fun isJoiningRoom(): Boolean {
        return RoomManagerImpl.isJoiningRoom.get()
    }

    override fun isMatchingNextRoom(): Boolean {
        // Reads roomManager's isRefreshingSeats flag, not the RoomManagerImpl.isMatchingRoom flag
        // that isMatchingRoom reads.
        return roomManager.isRefreshingSeats.get()
    }

    override fun isMatchingRoom(): Boolean {
        return RoomManagerImpl.isMatchingRoom.get()
    }

    override fun isMyRoleAudience(): Boolean {
        return roomManager.isAudienceSelf
    }

    override fun isMyRoleHost(): Boolean {
        return roomManager.isRoomHostSelf
    }

    override fun isMyRoleSpeaker(): Boolean {
        return roomManager.isSpeakerSelf
    }

    override fun isRoomMinimized(): Boolean {
        return roomManager.isRoomMinimized()
    }

    override fun isRoomPlayingMedia(): Boolean {
        // True if any of the three media modes used by roomPlayingMedia is active.
        return isInYouTubeMode() || isInSoundCloudMode() || isInScreenShareMode()
    }

    override fun isRouletteRoom(): Boolean {
        return roomManager.isRouletteRoom
    }

    override fun isScreenSharingByMe(): Boolean {
        return AccountManager.isCurrentUser(getBroadcasterUserId())
    }

    override fun isUserInMyRoom(userId: String): Boolean {
        // Membership is checked by key in seatsByUserId.
        return userId in roomManager.seatsByUserId
    }

    /**
     * Suspends on Dispatchers.IO until the create closure finishes; preCreateRoomOperation, config
     * and both callbacks are handed to that closure.
     */
    override suspend fun createRoom(
        context: Context,
        config: CreateRoomConfig,
        onCreateSuccess: (LobbyProto.RoomPB) -> Unit,
        onCreateFailed: (Errors.NetworkError) -> Unit,
        preCreateRoomOperation: () -> Unit
    ) {
        withContext(
            Dispatchers.IO,
            RoomProviderCreateRoomClosure2(preCreateRoomOperation, config, onCreateSuccess, context, onCreateFailed)
        )
    }

    /**
     * Guards run first: a ban dialog, then a create already under way, and, when already in an
     * active room, an early return for a floating-window or tutorial start into the same game.
     * Otherwise, in a room, the switch dialog is shown with performCreateRoom behind its positive
     * button. Outside any room, onWhenNotInAnyRoom runs and then creation starts straight away.
     */
    override fun createRoomWithRejoinCheck(
        context: Context,
        coroutineScope: CoroutineScope,
        config: CreateRoomConfig,
        onCreateRoomWithRejoinConfirmed: () -> Unit,
        onCreateRoomWithRejoinCanceled: () -> Unit,
        onWhenNotInAnyRoom: () -> Unit,
        onCreateSuccess: (LobbyProto.RoomPB) -> Unit,
        onCreateFailed: (Errors.NetworkError) -> Unit,
        onReturn: () -> Unit
    ) {
        // Built before the guards so the same create action serves both the dialog path and the
        // direct path.
        val performCreateRoom = RoomProviderCreateRoomWithRejoinCheckPerformCreateRoomClosure(
            coroutineScope,
            this,
            context,
            config,
            onCreateSuccess,
            onCreateFailed,
            onReturn
        )

        // Stops here whenever showJoinRoomRejectedWithBan returns true.
        if (showJoinRoomRejectedWithBan(context)) {
            return
        }

        // A create already in progress makes this call a no-op, and no callback is invoked.
        val isCreatingRoom = RoomManagerImpl.isCreatingRoom.get()
        if (isCreatingRoom) {
            return
        }
        if (HomeModule.getService().isInActiveRoom()) {
            val enterActivity = config.enterActivity
            if (enterActivity == "StartOwnRoom_FloatingWindow" || enterActivity == "Tutorial") {
                // Example: config.gameId 7 while roomManager.gameId is 7 returns with no dialog,
                // while gameId 8 shows it. A null config gameId never matches.
                if (roomManager.gameId == config.gameId?.toInt()) {
                    return
                }
            }
            // onPositive receives performCreateRoom and onCreateFailed along with the confirm
            // callback; onNegative only gets the cancel callback.
            showSwitchRoomWhenInRoomDialog(
                context = context,
                onPositive = RoomProviderCreateRoomWithRejoinCheckClosure(
                    onCreateRoomWithRejoinConfirmed,
                    coroutineScope,
                    this,
                    performCreateRoom,
                    onCreateFailed
                ),
                onNegative = RoomProviderCreateRoomWithRejoinCheckClosure2(onCreateRoomWithRejoinCanceled)
            )
        } else {
            onWhenNotInAnyRoom()
            // The direct path passes null into the create closure.
            performCreateRoom(null)
        }
    }

    /**
     * Asks the server, on Dispatchers.IO, for a room the user is still in. A returned room with
     * lifetime above 0 is left through the leave API, and any other non-default room goes to a
     * Main-thread closure with the context. onSuccess then runs on Main for every successful
     * response, including when no room comes back.
     */
    override suspend fun enterPlayingRoomInCaseQuitByException(
        context: Context,
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (Throwable) -> Unit
    ) = withContext(Dispatchers.IO) {
        // Returns without any callback if a create is under way; the next branch does the same if
        // another join already holds isJoiningRoom, and getAndSet both tests and claims that flag.
        if (RoomManagerImpl.isCreatingRoom.get()) {
            return@withContext
        } else if (RoomManagerImpl.isJoiningRoom.getAndSet(true)) {
            return@withContext
        }
        RoomManagerImpl.isJoiningRoom.set(true)
        val repository = RoomRepository()
        val apiResult = repository.getPlayingRoom()
        when (apiResult) {
            is ApiResult.Success -> {
                val room = apiResult.data.room
                // The default instance means the server has no room for the user.
                if (room != LobbyProto.RoomPB.getDefaultInstance()) {
                    if (room.lifetime > 0) {
                        // leaveRoom launches on applicationScope and returns at once, so the
                        // success callback below can run before the leave completes.
                        leaveRoom(
                            makeLeaveRoomApiCall = true,
                            room = room
                        )
                    } else {
                        withContext(
                            Dispatchers.Main,
                            RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x1(apiResult, context, room)
                        )
                    }
                }
                withContext(
                    Dispatchers.Main,
                    RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x2(onSuccess, apiResult)
                )
                // Released on this branch so a later join can claim the flag.
                RoomManagerImpl.isJoiningRoom.set(false)
            }

            is ApiResult.Failure -> {
                withContext(
                    Dispatchers.Main,
                    RoomProviderEnterPlayingRoomInCaseQuitByExceptionClosure2x3(onFailed, apiResult)
                )
                // Released on the failure branch too, after onFailed has run on Main.
                RoomManagerImpl.isJoiningRoom.set(false)
            }

            else -> {
            }
        }
    }

    /**
     * Claims isJoiningRoom, then leaves the current room without notifying other clients. It then
     * joins through RoomRepository, using either the newbie room or the room described by config.
     * Success and failure go, with a JoinResultHandler wrapping the callbacks, to closures on
     * Dispatchers.Main, after which the flag is released. The call returns silently, with no
     * callback, while a create or another join is under way.
     */
    override suspend fun joinRoom(
        context: Context,
        config: JoinRoomConfig,
        onJoinSuccess: (LobbyProto.RoomPB) -> Unit,
        onJoinFailed: (Errors.NetworkError) -> Unit,
    ) {
        val isCreatingRoom = RoomManagerImpl.isCreatingRoom.get()
        if (isCreatingRoom) {
            return
        }

        // getAndSet tests and claims the flag atomically, so two concurrent callers cannot both
        // get past this point.
        val isJoiningRoom = RoomManagerImpl.isJoiningRoom.getAndSet(true)
        if (isJoiningRoom) {
            return
        }

        // The old room is left before the join request, so the user is out of it even if the new
        // join fails.
        roomManager.leaveRoom(
            LeaveRoomConfig.Builder()
                .apply { notifyOtherClients(false) }
                .build()
        )
        // When isNewbieRoom is set, joinNewbieRoom is used, which does not take the config.
        val joinRoomResult = if (!config.isNewbieRoom) {
            RoomRepository()
                .joinRoom(config = config)
        } else {
            RoomRepository().joinNewbieRoom()
        }
        // Built once and used by both the success and the failure closure.
        val resultHandler = JoinResultHandler(
            isCampusRoom = config.isCampusRoom,
            roomId = config.roomId,
            context = context,
            onSuccessWrapped = onJoinSuccess,
            onFailedWrapped = onJoinFailed
        )
        when (joinRoomResult) {
            is ApiResult.Success -> {
                withContext(
                    Dispatchers.Main,
                    RoomProviderJoinRoomClosure3(resultHandler, joinRoomResult, this, context, config)
                )
                // withContext suspends until the Main-thread work returns, so the flag is released
                // only after the success handling ends.
                RoomManagerImpl.isJoiningRoom.set(false)
            }

            is ApiResult.Failure -> {
                withContext(
                    Dispatchers.Main,
                    RoomProviderJoinRoomClosure4(joinRoomResult, resultHandler, config, this, context, onJoinFailed)
                )
                RoomManagerImpl.isJoiningRoom.set(false)
            }
        }
    }

    /**
     * When already in an active room, campus rooms go through the switch dialog, and other rooms
     * join directly unless a create is under way. When not in a room, the call bails out during a
     * create; otherwise it calls onWhenNotInAnyRoom and joins. Every join ends up in
     * launchJoinRoom or the dialog's positive closure, both using the caller's scope.
     */
    override fun joinRoomWithRejoinCheck(
        context: Context,
        coroutineScope: CoroutineScope,
        gameId: Long,
        roomId: String,
        authorUid: Int,
        gameType: Int,
        enterSource: String,
        enterActivity: String,
        entranceType: Int,
        reportInfo: LobbyReportInfo,
        isCampusRoom: Boolean,
        joinInterceptor: JoinInterceptor,
        showLoading: Boolean,
        joinByMatch: Boolean,
        enterByMatching: Boolean,
        onJoinRoomWithRejoinConfirmed: () -> Unit,
        onJoinRoomWithRejoinCanceled: () -> Unit,
        onWhenNotInAnyRoom: () -> Unit,
        onJoinSuccess: (LobbyProto.RoomPB) -> Unit,
        onJoinFailed: (Errors.NetworkError) -> Unit,
    ) {
        val isInActiveRoom = HomeModule.getService().isInActiveRoom()

        if (isInActiveRoom) {
            if (isCampusRoom) {
                this.showSwitchRoomWhenInRoomDialog(
                    context,
                    onPositive = RoomProviderJoinRoomWithRejoinCheckClosure(
                        onJoinRoomWithRejoinConfirmed,
                        coroutineScope,
                        this,
                        context,
                        onJoinSuccess,
                        onJoinFailed,
                        gameId,
                        roomId,
                        authorUid,
                        gameType,
                        showLoading,
                        joinByMatch,
                        enterByMatching,
                        entranceType,
                        reportInfo,
                        enterSource,
                        enterActivity
                    ),
                    onNegative = RoomProviderJoinRoomWithRejoinCheckClosure2(onJoinRoomWithRejoinCanceled)
                )
            } else {
                // Here a create in progress drops the request without calling any callback.
                if (!RoomManagerImpl.isCreatingRoom.get()) {
                    launchJoinRoom(
                        coroutineScope = coroutineScope,
                        provider = this,
                        context = context,
                        onJoinSuccess = onJoinSuccess,
                        onJoinFailed = onJoinFailed,
                        gameId = gameId,
                        roomId = roomId,
                        authorUid = authorUid,
                        gameType = gameType,
                        showLoading = showLoading,
                        joinByMatch = joinByMatch,
                        enterByMatching = enterByMatching,
                        entranceType = entranceType,
                        reportInfo = reportInfo,
                        enterSource = enterSource,
                        enterActivity = enterActivity
                    )
                }
            }
        } else {
            if (RoomManagerImpl.isCreatingRoom.get()) {
                return
            }
            onWhenNotInAnyRoom()
            launchJoinRoom(
                coroutineScope = coroutineScope,
                provider = this,
                context = context,
                onJoinSuccess = onJoinSuccess,
                onJoinFailed = onJoinFailed,
                gameId = gameId,
                roomId = roomId,
                authorUid = authorUid,
                gameType = gameType,
                showLoading = showLoading,
                joinByMatch = joinByMatch,
                enterByMatching = enterByMatching,
                entranceType = entranceType,
                reportInfo = reportInfo,
                enterSource = enterSource,
                enterActivity = enterActivity
            )
        }
    }

    /**
     * Returns before the leave is done. The work runs on applicationScope rather than a caller
     * scope, and the outcome comes back through onSuccess, wrapped in a closure, or through
     * onFailed.
     */
    override fun leaveRoom(
        notifyOtherClients: Boolean,
        makeLeaveRoomApiCall: Boolean,
        room: LobbyProto.RoomPB,
        onSuccess: () -> Unit,
        onFailed: (Throwable) -> Unit
    ) {
        applicationScope().launch {
            // All three inputs go into one config; enterPlayingRoomInCaseQuitByException calls
            // this with makeLeaveRoomApiCall true and the server's room.
            val config = LeaveRoomConfig.Builder().apply {
                notifyOtherClients(notifyOtherClients)
                makeApiCall(makeLeaveRoomApiCall)
                room(room)
            }.build()
            roomManager.leaveRoom(
                config,
                RoomProviderLeaveRoomClosure1x1(onSuccess),
                onFailed
            )
        }
    }

    /**
     * Runs on Dispatchers.IO in the caller's scope, with isLock and both callbacks handed to the
     * closure; context is not passed on.
     */
    override fun lockMySelf(
        context: Context,
        coroutineScope: CoroutineScope,
        isLock: Boolean,
        onSuccess: (LobbyProto.EnumResponse) -> Unit,
        onFailed: (Errors.NetworkError) -> Unit
    ) {
        coroutineScope.launch(
            Dispatchers.IO,
            block = RoomProviderLockMySelfClosure(isLock, onSuccess, onFailed)
        )
    }

    /**
     * Suspends on Dispatchers.IO until the match closure finishes; delayInMillis is passed along
     * to that closure.
     */
    override suspend fun matchGame(
        context: Context,
        gameId: Long,
        delayInMillis: Long,
        onMatchSuccess: () -> Unit,
        onMatchFailed: (Errors.NetworkError) -> Unit
    ) {
        withContext(
            Dispatchers.IO,
            RoomProviderMatchGameClosure2(delayInMillis, gameId, onMatchSuccess, context, onMatchFailed)
        )
    }

    /**
     * Follows the ban and switch-dialog pattern of createRoomWithRejoinCheck, without checking
     * isCreatingRoom or isJoiningRoom. Outside a room it calls onWhenNotInAnyRoom, then launches
     * matchGame on Dispatchers.IO in the caller's scope.
     */
    override fun matchGameWithRejoinCheck(
        context: Context,
        coroutineScope: CoroutineScope,
        gameId: Long,
        delayInMillis: Long,
        onJoinRoomWithRejoinConfirmed: () -> Unit,
        onJoinRoomWithRejoinCanceled: () -> Unit,
        onWhenNotInAnyRoom: () -> Unit,
        onMatchSuccess: () -> Unit,
        onMatchFailed: (Errors.NetworkError) -> Unit
    ) {
        if (showJoinRoomRejectedWithBan(context)) {
            return
        }
        LogUtil.debug("-----matchGameWithRejoinCheck==gameId=$gameId----suckRoomManagerGameId=${roomManager.gameId}")
        if (HomeModule.getService().isInActiveRoom()) {
            this.showSwitchRoomWhenInRoomDialog(
                context,
                onPositive = RoomProviderMatchGameWithRejoinCheckClosure(
                    onJoinRoomWithRejoinConfirmed,
                    coroutineScope,
                    this,
                    context,
                    gameId,
                    delayInMillis,
                    onMatchSuccess,
                    onMatchFailed
                ),
                onNegative = RoomProviderMatchGameWithRejoinCheckClosure2(onJoinRoomWithRejoinCanceled)
            )
        } else {
            onWhenNotInAnyRoom()
            coroutineScope.launch(Dispatchers.IO) {
                this@RoomProvider.matchGame(
                    context = context,
                    gameId = gameId,
                    delayInMillis = delayInMillis,
                    onMatchSuccess = onMatchSuccess,
                    onMatchFailed = onMatchFailed
                )
            }
        }
    }

    /**
     * Sends the end message only while screen sharing is active, and only if the user has media
     * control permission; in every other case it does nothing.
     */
    override fun notifyScreenSharingEnd() {
        if (!isInScreenShareMode()) {
            return
        }

        if (this.hasMediaControlPermission()) {
            sendEndScreenSharingMsg()
        }
    }

    override fun orientationDetectorEnabled(enabled: Boolean) {
        // runCatching swallows any exception thrown by the detector call, and a missing detector
        // exits the block quietly.
        kotlin.runCatching {
            val orientationDetector =
                roomManager.currentElementsAction
                    ?.getRoomViewActionManager()?.orientationDetector
                    ?: return@runCatching
            orientationDetector.setDetectionEnabled(enabled)
        }
    }

    /**
     * The one-minute watermark applies exactly in pop-up party rooms.
     */
    override fun roomPhotoHas1MinWaterMark(): Boolean {
        return roomManager.isPopUpPartyRoom
    }

    override fun roomScreenshotUserListSize(): Int {
        return roomManager.roomScreenshotUserCount
    }

    /**
     * Lists the speakers for room sharing. If the current user holds a speaker seat, they are
     * moved to the front and built from AccountManager rather than from the seat. Example:
     * speakers A, me, B give [me, A, B]. Audience members are never included.
     */
    override fun roomShareInfoUsers(): List<User> {
        val list = mutableListOf<User>()

        var hasMe = false
        roomManager.speakerSeats.forEach {
            if (!LoginUtil.isCurrentUser(it.userId)) {
                list += User().apply {
                    uid = it.userId
                    profilePhoto = it.profilePhoto
                    nickname = it.nickname
                }
            } else {
                hasMe = true
            }
        }

        // Inserted at index 0 after the loop, so the other speakers keep their seat order.
        if (hasMe) {
            list.add(
                0,
                User().apply {
                    uid = AccountManager.getUser().uid
                    profilePhoto = AccountManager.getUser().profilePhoto
                    nickname = AccountManager.getUser().nickname
                }
            )
        }

        return list
    }

    /**
     * The text and buttons depend on whether the user is in a remote-client room. In that case the
     * take-over text is shown with cancel and confirm buttons; otherwise the already-in-room
     * warning is shown with no and yes. Click handlers are attached after showDialog returns.
     */
    override fun showSwitchRoomWhenInRoomDialog(
        context: Context,
        onPositive: () -> Unit,
        onNegative: () -> Unit
    ) {
        val isTakeOver = RoomModule.getService().isInRemoteClientRoom()
        val negativeBtnRes = if (isTakeOver) R.string.common_cancel else R.string.common_no
        val positiveBtnRes = if (isTakeOver) R.string.common_confirm else R.string.common_yes
        CommonHintDialog(context).showDialog(
            hintText = context.getString(
                if (isTakeOver) {
                    R.string.popup_take_over_text
                } else {
                    R.string.matchpage_warning_already_in_room
                }
            ),
            negativeText = context.getString(negativeBtnRes),
            positiveText = context.getString(positiveBtnRes),
            negativeTextColor = context.getColorCompat(R.color.dialog_color_white),
            positiveTextColor = context.getColorCompat(R.color.dialog_color_62FD75),
        ).apply {
            setOnPositiveClick(onPositive)
            setOnNegativeClick(onNegative)
        }
    }

    override fun takeOverRoom(
        context: Context,
        coroutineScope: CoroutineScope,
        onSuccess: (LobbyProto.RoomPB) -> Unit,
        onFailed: (Errors.NetworkError) -> Unit
    ) {
        // Runs fire-and-forget on Dispatchers.IO in the caller's scope; only the two callbacks
        // reach the closure.
        coroutineScope.launch(
            Dispatchers.IO,
            block = RoomProviderTakeOverRoomClosure(onSuccess, onFailed)
        )
    }

    /**
     * The time is set only once, while lastUpdateTime is still 0. Example: a first call with 1000
     * stores 1000, and a later call with 2000 leaves it at 1000.
     */
    override fun updateRoomCreateTime(time: Long) {
        with(roomManager) {
            lastUpdateTime = when (lastUpdateTime) {
                0L -> time
                else -> lastUpdateTime
            }
        }
    }
}
