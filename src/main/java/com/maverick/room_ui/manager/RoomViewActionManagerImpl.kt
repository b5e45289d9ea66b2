/*
 * Handles the actions and events of an open room screen: it reacts to callbacks from the room
 * manager by looking up widgets in rootView, showing dialogs and toasts, and passing work to view
 * models, UI controllers and the room manager. rootView must be set before any handler that uses
 * rootView!! runs. Handlers that use hostActivity?.let skip their dialog when there is no host
 * activity. Leaving the room builds a LeaveRoomConfig and runs the exit and the summary work in
 * HomeNavigator.activity's lifecycle scope, while delayed UI work runs in the fragment's scope and
 * stops with it. On destroy it clears the image cache and destroys the audio effect player.
 */
package com.maverick.room_ui.manager

import app.lobby.event.PlayRoomAudioEffectEvent
import app.lobby.event.RoomEndTimeExtendedEvent
import app.lobby.event.SeatClickEvent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import android.Manifest
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.RequestOptions
import com.kk.taurus.playerbase.entity.DataSource
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getColorCompat
import com.maverick.base.kotlin_ext.setSafe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.GroupModule
import com.maverick.base.modules.LoginModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomUIModule
import com.maverick.base.modules.room.LeaveRoomConfig
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideApp
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.AccountManager
import com.maverick.base.util.LogUtil
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.AppContext
import com.maverick.base.util.BitmapCache
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmWithTitleSubtitleDialog
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.utils.report.fragment.ReportUsersDialogFragment
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.BaseChatParam
import com.maverick.mtask.param.TextChatParam
import com.maverick.room.delegate.RoomDisplayController
import com.maverick.room.delegate.RoomEventListener
import com.maverick.room.delegate.RoomScreenController
import com.maverick.room.delegate.RoomActionCodeMapper
import com.maverick.room.delegate.SeatVideoController
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomUiDelegate
import com.maverick.room.utils.RoomSpeakersRecorder
import com.maverick.room_photo.delegate.RoomPhotoEventCallbacks
import com.maverick.room_ui.delegate.RoomContentHeightDelegate
import com.maverick.room_ui.delegate.RoomDialogDisplayDelegate
import com.maverick.room_ui.delegate.RoomDisplayDelegate
import com.maverick.room_ui.delegate.RoomMenuActionDelegate
import com.maverick.room_ui.delegate.VideoChatSeatDelegate
import com.maverick.room_ui.fragment.PublicVideoViolationRiskDialogFragment
import com.maverick.room_ui.widget.MediaPlayingBackgroundView
import com.maverick.room_ui.widget.RoomBodyView
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomFragmentContainerView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.room_ui.widget.RoomMediaView
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView
import com.maverick.room_ui.widget.RoomRecyclerView
import com.maverick.room_ui.widget.tip.RoomEndTimeExtendedView
import com.maverick.room_ui.widget.tip.RoomNotification
import com.maverick.room_ui.widget.tip.RoomNotificationsView
import com.maverick.room_ui.widget.tip.getNotificationView
import com.maverick.sharescreen.ext.updateReceiverCanvas
import com.maverick.videochat.controller.RobotVideoChatUiController
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.lobby.R
import community.banner.HomeNavigator
import app.roomitem.PartyTimeInfo
import media.MediaTypeResolver
import room.photo.model.RoomPhotoTakingConfig
import room.photo.model.TakingPhotoResult
import app.rtc.event.ShareScreenRequest
import toast.ToastUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.launch
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Takes the room fragment and its RoomManagerImpl. The room manager holds the room state and
 * seats, the delegates below show dialogs, menus and seat views, and the inherited view models and
 * controllers carry out sharing, media and follow actions. It implements DefaultLifecycleObserver
 * for destroy-time cleanup and RoomPhotoEventCallbacks for photo events.
 */
@Suppress("UnsafeCallOnNullableType")
class RoomViewActionManagerImpl(
    override val fragment: BaseFragment,
    override val roomManager: RoomManagerImpl
) : RoomUiDelegate(fragment, roomManager), DefaultLifecycleObserver, RoomPhotoEventCallbacks {

    companion object {
        val TAG by lazy { "RoomViewActionManagerImpl" }
    }

    /**
     * Root of the inflated room layout; every findViewById below goes through it, and each
     * rootView!! throws a NullPointerException while it is still null.
     */
    var rootView: View? = null

    /** The room fragment's inflated view; RoomFragment sets it, and it is the same view as rootView. */
    var fragmentView: View?
        get() = rootView
        set(value) {
            rootView = value
        }

    /**
     * Returns the shadow layer view group. It throws if rootView is unset or the layout has no
     * view with that id; onRoomPause takes its toast context from here.
     */
    override fun getContainer(): ViewGroup {
        return rootView?.findViewById<ViewGroup>(R.id.viewShadowLayer)!!
    }

    /**
     * Keeps the delegate's value only when it is positive. Zero, a negative value or any exception
     * from the delegate falls back to the screen height in pixels minus 80.dp; for example a
     * result of 0 throws inside runCatching, so the fallback is returned.
     */
    override fun getSeatCount(): Int {
        return runCatching {
            val spaceCount = actionDelegate.getRoomActionCode(this)
            if (spaceCount <= 0) throw IllegalStateException("invalid space")
            spaceCount
        }.getOrDefault(AppContext.getContext().resources.displayMetrics.heightPixels - 80.dp)
    }

    override fun getVideoChatUiController(): VideoChatUiController? {
        return videoChatUiController
    }

    /**
     * The elvis operator binds tighter than >, so this reads (height ?: 0) > 0. A missing root or
     * container counts as height 0 and gives false; only a container with a positive height gives
     * true.
     */
    override fun isVideoChatVisible(): Boolean {
        return rootView?.findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)?.height ?: 0 > 0
    }

    /**
     * playerDelegate hides the room view after SoundCloud stops, actionDelegate supplies the value
     * for getSeatCount, uiDelegate updates the manager menu on entry, and seatDelegate shows the
     * seat dialog when it is not null.
     */
    var chatDelegate: RoomScreenController = RoomScreenController(roomManager)
    override var playerDelegate: RoomDisplayController = RoomDisplayDelegate(roomManager)
    var actionDelegate: RoomActionCodeMapper = RoomContentHeightDelegate()
    override var uiDelegate: RoomEventListener = RoomMenuActionDelegate(roomManager)
    override var seatDelegate: SeatVideoController? = VideoChatSeatDelegate(
        roomManager
    )
    /**
     * Shows the room-closed, speaker-changed, speak-apply and video chat seat dialogs, and is
     * given this manager as its host.
     */
    var dialogDisplayDelegate: RoomDialogDisplayDelegate =
        RoomDialogDisplayDelegate(this)

    /**
     * Bitmap cache keyed by strings and built with 50 as its argument; onDestroy evicts all of its
     * entries.
     */
    override val imageCache = BitmapCache<String>(50)

    /**
     * Guards the summary launch in onExitClick. getAndSet(true) lets only the first qualifying
     * exit launch it, even when exit runs again from a kick or a second tap.
     */
    val summaryShown = AtomicBoolean(false)

    /** Records the room's speakers for this screen; RoomFragment sets it once the view exists. */
    lateinit var speakersRecorder: RoomSpeakersRecorder

    @JvmField
    @Volatile
    var videoChatUiController: VideoChatUiController? = null

    /**
     * The elvis operator binds tighter than ||, so each check defaults to false when the user has
     * no seat. The manager menu is enabled for an owner or a manager of the room's group.
     */
    override fun onEnterRoom() {
        val isRoomOwnerOrGroupManager =
            roomManager.mySeat?.isGroupOwner(roomManager.groupId) ?: false ||
                    roomManager.mySeat?.isGroupManager(
                        roomManager.groupId
                    ) ?: false
        uiDelegate.updateManagerMenu(isRoomOwnerOrGroupManager)
    }

    /**
     * Leaving only posts RoomMinimizeEvent(true) on the RxBus; no view is touched here.
     */
    override fun onLeaveRoom() {
        RxBus.getInstance().post(RoomMinimizeEvent(true))
    }

    /**
     * Opens the room chat through the RoomUI service and marks it opened; hostActivity!! throws if
     * the fragment has no host activity.
     */
    override fun onRoomResume() {
        RoomUIModule.getService().navigateToRoomChat(hostActivity!!)
        roomManager.setRoomChatOpened(true)
    }

    /**
     * Only in the user's own room does the game settings fragment open. Anyone else gets a warning
     * toast naming the host seat's user, or an empty name when there is no host seat or nickname.
     */
    override fun onRoomPause() {
        if (roomManager.isInMyRoom()) {
            rootView!!.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
                .showGameSettingFragment()
        } else {
            ToastUtils.showWarning(
                getContainer().context,
                getContainer().context.getString(
                    R.string.room_cannot_change_settings_toast,
                    roomManager.findRoomHostSeat()?.user?.nickname.orEmpty()
                )
            )
        }
    }

    /**
     * Leaving starts by suspending the list's item animations. It then gathers the room's state
     * into one LeaveRoomConfig, which both the summary launch and the exit closure receive.
     */
    override fun onExitClick(isSoundCloud: Boolean) {
        val roomMessageView = rootView!!.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)
        roomMessageView.suspendItemAnimator()
        val builder = LeaveRoomConfig.Builder()
        builder.makeApiCall(true)
        builder.roomId(roomPb.roomId)
        builder.roomTitle(roomPb.title)
        builder.roomLock(roomManager.getRoomLock())
        // Reads the room id back from the builder, so it must come after the roomId call above.
        builder.stayingTime(RoomManagerImpl.getRoomStayingDuration(builder.roomId))
        builder.isPopupParty(roomManager.isPopUpPartyRoom)
        builder.enableCreateGroupInSummary(roomManager.isRoomSeatingFree())
        builder.groupId(roomManager.groupId)
        builder.catchUpCallUserId(roomManager.catchUpUserId)
        builder.catchUpId(roomManager.catchUpId)
        builder.isCatchUpWithContact(roomManager.catchUpUserIsHost)
        builder.isRouletteRoom(roomManager.isRouletteRoom)
        builder.hasUserJoined(roomManager.hasRobotSeat())
        val config = builder.build()
        // Launched on the IO dispatcher in HomeNavigator.activity's scope, at most once per
        // manager because of summaryShown.
        if (config.shouldShowSummaryPage && !summaryShown.getAndSet(true)) {
            HomeNavigator.activity.lifecycleScope
                .launch(Dispatchers.IO, block = RoomViewActionManagerImplOnExitClickClosure(config))
        }
        // The exit runs in the activity's scope rather than the fragment's, so it does not end
        // with this fragment's lifecycle.
        val doExit: () -> Unit =
            {
                HomeNavigator.activity.lifecycleScope
                    .launch(
                        block = RoomViewActionManagerImplOnExitClickDoExitClosure1x1(
                            this@RoomViewActionManagerImpl,
                            config
                        )
                    )
            }
        // A SoundCloud-triggered exit leaves only while the fragment is resumed; otherwise nothing
        // more happens, though the summary above may already have been launched. Any other exit
        // always runs doExit.
        if (isSoundCloud) {
            if (fragment.isResumed) {
                doExit()
            }
        } else doExit.invoke()
    }

    /**
     * Follows the seat's user with the venue type InRoom; the success callback receives the seat
     * and this manager.
     */
    override fun onFollowClick(seat: Seat) {
        userProfileViewModel.followUser(
            AppContext.getContext(),
            userId = seat.userId,
            amplitudeVenueType = "InRoom",
            onSuccess = RoomViewActionManagerImplOnFollowClickClosure(seat, this)
        )
    }

    /**
     * Acts only when the footer's alpha is exactly 1, so a fading or hidden footer skips the
     * invite. With the footer fully shown, non-group rooms and group rooms with lock value 0 open
     * the invite dialog. Other group rooms open it only if the user has joined the group;
     * otherwise they show a frozen-invite toast when a host activity exists.
     */
    override fun onSeatsChanged() {
        if (rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).alpha == 1F) {
            if (roomManager.isGroupRoom()) {
                if (roomManager.getRoomLock() == 0) {
                    openInviteInAppUserDialogFragment()
                } else {
                    val iGroupModule = GroupModule.getService()
                    if (iGroupModule.meJoined(roomManager.groupId)) {
                        openInviteInAppUserDialogFragment()
                    } else {
                        hostActivity?.let {
                            ToastUtils.showInfo(
                                it,
                                it.getString(R.string.room_group_invite_frozen)
                            )
                        }
                    }
                }
            } else {
                openInviteInAppUserDialogFragment()
            }
        }
    }

    override fun onRoomClosed() {
        dialogDisplayDelegate.showRoomClosedDialog()
    }

    override fun onSpeakerChanged() {
        dialogDisplayDelegate.showSpeakerChangedDialog()
    }

    override fun showRoomDialog(
        fromSource: String,
        manager: FragmentManager?,
        chatList: List<String>
    ) {
        // Collects the users of the speaker seats and then the audience seats, dropping seats
        // without a user, as the report candidates. manager must not be null, or show throws.
        val users = run {
            val seats = (roomManager.speakerSeats + roomManager.audienceSeats).toList()
            seats.map { it.user }.filterNotNull()
        }
        // The report fields are set on the instance, as the dialog reads them; the report comes
        // from a room.
        ReportUsersDialogFragment().apply {
            this.users = users
            this.fromSource = fromSource
            this.chatList = chatList
            this.isFromRoom = true
        }
            .show(manager!!, ReportUsersDialogFragment.TAG)
    }

    /**
     * Acts only in the user's own room or when the room lock value is 2, and asks for the opposite
     * of the current side lock. A failed request does nothing.
     */
    override fun onRoomLockSwitched() {
        var locked = roomManager.isLockedOnMySide()
        val isMyRoom = roomManager.isInMyRoom()
        val shouldLockOnSideRightNow = roomManager.getRoomLock() == 2
        if (isMyRoom || shouldLockOnSideRightNow) {
            // On success the new value is stored on the user's seat, published over MQTT with the
            // room and its playing media, and the header is redrawn. Enabling then shows a
            // confirmation dialog; disabling shows a toast.
            roomManager.basicActionsDelegate.lockItOnMySide(
                fragment.lifecycleScope,
                locked = !locked,
                onFailed = {},
                onSuccess = { enableLockMySide: Boolean ->
                    roomManager.mySeat?.lockItOnMySide = enableLockMySide
                    MqttTopicManager.publishFollowingGamingMessage(
                        roomManager.room,
                        RoomModule.getService().roomPlayingMedia,
                        enableLockMySide
                    )
                    locked = !locked
                    val roomHeaderView = rootView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader)
                    roomHeaderView.update()
                    if (enableLockMySide) {
                        // Confirms the lock; its OK button pauses the room view.
                        CommonHintDialog(HomeNavigator.activity).showDialog(
                            title = AppContext.getContext()
                                .getString(R.string.room_lockonyourside_title),
                            positiveText = AppContext.getContext().getString(R.string.common_ok),
                            positiveColor = AppContext.getContext().getColor(R.color.color_34FF60)
                        ).setOnPositiveClick(RoomViewActionManagerImplOnRoomLockSwitchedClosure1x1(this))
                    } else {
                        ToastUtils.showInfo(
                            AppContext.getContext(),
                            AppContext.getContext().getString(R.string.room_unlockonyourside_toast)
                        )
                    }
                }
            )
        }
    }

    override fun onSeatLeft(seat: Seat) {
        // Sets a SeatClickEvent for the seat through setSafe; onSeatMuted does the same but
        // ignores a null seat.
        roomViewModel.seatClickEvent.setSafe(SeatClickEvent(seat))
    }

    override fun onSeatMuted(seat: Seat?) {
        seat?.let { roomViewModel.seatClickEvent.setSafe(SeatClickEvent(it)) }
    }

    /**
     * Only the dialog's positive button stops sharing; without a host activity there is neither a
     * dialog nor a stop.
     */
    override fun onStopScreenShareClick() {
        hostActivity?.let {
            CommonHintDialog(it)
                .showDialog(
                    msg = AppContext.getContext().getString(R.string.room_end_screensharing_popup_title),
                    positiveMsg = AppContext.getContext().getString(R.string.common_confirm),
                    negativeMsg = AppContext.getContext().getString(R.string.common_cancel),
                    positiveColor = it.getColorCompat(R.color.dialog_color_62FD75),
                    negativeColor = it.getColorCompat(R.color.dialog_color_white)
                ).setOnPositiveClick {
                    shareScreenViewModel.stopSharing(true)
                }
        }
    }

    override fun onVideoChatStop() {
        // Closes the local video chat only while the room manager reports one, and only if a
        // controller is set.
        if (roomManager.isInVideoChat()) {
            videoChatUiController?.closeLocalVideoChat()
        }
    }

    /**
     * Mutes or unmutes the local microphone in the room without a toast.
     */
    override fun setMuted(muted: Boolean) {
        roomManager.setMuteState(muted, false)
    }

    /**
     * Ends the local screen share and tells the backend.
     */
    override fun onScreenShareStop() {
        shareScreenViewModel.stopSharing(true)
    }

    /**
     * Starting video chat goes through the same gates as turning it on from the footer.
     */
    override fun onVideoChatStart() {
        onTurnOnVideoChat()
    }

    /**
     * A changed video seat moves the layout, so the YouTube player is placed again.
     */
    override fun onYouTubeStart() {
        youTubePlayerUiController.update2()
    }

    /**
     * Being kicked leaves the room the same way as the exit button.
     */
    override fun onKickedFromRoom() {
        onExitClick(false)
    }

    /**
     * Does nothing while already in video chat. actualOpenLocalVideoChat needs a controller; it
     * starts the local chat at once when the camera permission is granted, or requests it and lets
     * CameraGrantConsumer handle the answer.
     */
    override fun onTurnOnVideoChat() {
        if (!roomManager.isInVideoChat()) {
            val actualOpenLocalVideoChat: () -> Unit = {
                videoChatUiController?.let {
                    val permissionRequest = PermissionRequest(it.fragment)
                    if (permissionRequest.isGranted("android.permission.CAMERA")) {
                        it.startLocalVideoChat()
                    } else {
                        permissionRequest.request("android.permission.CAMERA")
                            .subscribe(
                                CameraGrantConsumer(it, permissionRequest, this@RoomViewActionManagerImpl)
                            )
                    }
                }
            }

            // Lock value 0 puts gates before the camera; any other lock value opens it directly.
            // The gates run in order: a blank phone number launches phone verification, disabled
            // public video shows the account's reason as a warning, and only then does the
            // per-user preference choose between opening at once and showing the risk dialog.
            if (roomManager.getRoomLock() == 0) {
                val phone = AccountManager.getCurrentUser().phoneNumber
                if (phone.isNullOrBlank()) {
                    LoginModule.getService()
                        .launchLoginVerifyPhone(AppContext.getContext(), 0)
                } else if (!AccountManager.getCurrentUser().publicVideoEnabled) {
                    ToastUtils.showWarning(
                        AppContext.getContext(),
                        AccountManager.getCurrentUser().publicVideoReason
                    )
                } else {
                    // The preference key contains the user id, so each account has its own flag.
                    // When it is set, the camera opens, a room chat text is sent with the user's
                    // seat type, and the chat delegate's new message count rises by one, for
                    // example from 3 to 4.
                    if (AppPrefs.getBoolean("key_public_video_chat_opened_${AppPrefs.getUserId()}", false)) {
                        actualOpenLocalVideoChat()
                        val param: BaseChatParam = TextChatParam()
                        param.setChatId(ChatType.ROOM_CHAT.ordinal, roomManager.roomId)
                        param.text =
                            AppContext.getContext().getString(
                                R.string.room_public_open_camera_message
                            )
                        MsgTaskManager
                            .sendTask(param, roomManager.mySeatType)

                        roomManager.chatDelegate.let {
                            it.updateNewMsgCount(it.newMsgCount + 1)
                        }
                    } else {
                        // Without the flag, the camera opens only through the dialog's OK
                        // callback, which is given actualOpenLocalVideoChat.
                        val dialog = PublicVideoViolationRiskDialogFragment().apply {
                            onOk = RoomViewActionManagerImplOnTurnOnVideoChatClosure1x1(actualOpenLocalVideoChat)
                        }
                        dialog.show(
                            fragmentManager, PublicVideoViolationRiskDialogFragment.TAG
                        )
                    }
                }
            } else {
                actualOpenLocalVideoChat()
            }
        }
    }

    override fun getTag(): String {
        // Returns welcome_robot for a RobotVideoChatUiController and genuine for any other
        // controller or none; onCloseWelcomeRobot uses the same welcome_robot string as its key
        // into videoChatControllers.
        return if (videoChatUiController is RobotVideoChatUiController) "welcome_robot" else "genuine"
    }

    override fun onYouTubeStop() {
        // Suspends the item animations of the recyclerViewElements list, the same step onExitClick
        // takes before leaving.
        rootView!!.findViewById<RoomRecyclerView>(R.id.recyclerViewElements).suspendItemAnimator()
    }

    override fun onSoundCloudStart() {
        // Opens a dialog for the user's own seat: the video chat seat dialog when that seat is in
        // video chat, otherwise the seat delegate's dialog. With no seat nothing is shown.
        roomManager.mySeat?.let {
            if (it.isInVideoChat) {
                dialogDisplayDelegate.showVideoChatSeatDialog(it)
            } else {
                seatDelegate?.showSeatDialog(it)
            }
        }
    }

    override fun onYouTubeSearchClick() {
        rootView!!.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
            .showSearchYouTube()
    }

    /**
     * Closes the robot's controller and clears arg_room_open_with_robot, so a screen rebuilt from
     * these arguments does not open with the robot again. It then removes the robot from the room
     * and redraws the header and footer.
     */
    override fun onCloseWelcomeRobot() {
        videoChatControllers["welcome_robot"]?.closeLocalVideoChat()
        fragment.arguments?.putBoolean("arg_room_open_with_robot", false)
        roomManager.removeWelcomeRobot()
        rootView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).update()
        rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).update()
    }

    override fun onPhotoUpdated(roomBackground: String, backgroundUrl: String?) {
        // Takes the room background if it is not blank, else the group background if that is not
        // blank, else backgroundUrl, which may be null. For example, an empty roomBackground with
        // a non-blank group background shows the group background whatever backgroundUrl holds.
        val photo = if (roomBackground.isBlank()) {
            if (roomManager.groupBackground.isNotBlank()) {
                roomManager.groupBackground
            } else backgroundUrl
        } else roomBackground
        LogUtil.log(TAG, "updateRoomBackground()---   backgroundUrl = $photo")

        // Loads the image into imageRoomBackground, skipping Glide's memory cache. It is
        // center-cropped, decoded as RGB_565 (two bytes per pixel, no alpha) and cross-faded in.
        GlideApp.with(
            rootView!!.findViewById<View>(R.id.imageRoomBackground)
        ).load(photo).skipMemoryCache(true)
            .centerCrop()
            .apply(
                RequestOptions()
                    .format(DecodeFormat.PREFER_RGB_565)
            ).transition(DrawableTransitionOptions.withCrossFade())
            .into(rootView!!.findViewById<ImageView>(R.id.imageRoomBackground))
        // Keeps the cached room message in sync with the shown background
        runCatching {
            // Writes the chosen URL into RoomPB's private background_ field by reflection. If the
            // field is missing or the write fails, runCatching drops the error and the stored room
            // keeps its old value.
            val field = LobbyProto.RoomPB::class.java.getDeclaredField("background_")
            field.isAccessible = true
            field.set(roomManager.room, photo)
        }
    }

    override fun onSoundCloudStop() {
        // Redraws each room widget and the SoundCloud, screen-share and YouTube controllers after
        // the media stops, then calls the player delegate.
        rootView!!.findViewById<RoomHeaderView>(R.id.viewRoomHeader).update()
        rootView!!.findViewById<MediaPlayingBackgroundView>(
            R.id.viewMediaPlayingBackground
        ).update()
        rootView!!.findViewById<RoomBodyView>(R.id.viewRoomBody).update()
        rootView!!.findViewById<RoomFooterView>(R.id.viewRoomFooter).update()
        rootView!!.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay).update()
        rootView!!.findViewById<RoomMediaView>(R.id.viewRoomMedia).update()
        soundCloudUiController.updateView()
        shareScreenUiController.updateViews()
        youTubePlayerUiController?.update2()
        // A minimized room switches to the minimized mode of the media still playing.
        playerDelegate.hideRoomView()
    }

    override fun onSoundCloudSearchClick(event: SoundCloudSearchClickEvent) {
        // Opens the music search fragment, passing the click event along.
        rootView!!.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
            .showSearchMusicFragment(event)
    }

    override fun onScreenShareStart() {
        // Shows the speak-apply dialog through the dialog delegate.
        dialogDisplayDelegate.showSpeakApplyDialog()
    }

    override fun onStartScreenShareClick() {
        // Posts a ShareScreenRequest with the sharing seat's broadcast id, and only when the view
        // model reports a sharing seat.
        val startScreenShareDirect: () -> Unit = {
            shareScreenViewModel.getSharingSeat()?.let {
                shareScreenViewModel.shareScreenRequest.setSafe(
                    ShareScreenRequest(it.broadcastId)
                )
            }
        }
        // The screen-sharing switch state picks the path. State 0 requests sharing at once; 1
        // shows a mode-switch dialog whose positive button runs the same request; any other value
        // only shows an informational dialog and starts nothing. Both dialogs need a host
        // activity.
        val screenShareSwitchState: Int =
            MediaTypeResolver.getMediaSwitchState(LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING)
        when {
            screenShareSwitchState == 0 -> startScreenShareDirect.invoke()
            screenShareSwitchState == 1 -> {
                hostActivity?.let {
                    SwitchRoomModeDialog(it)
                        .showDialog(msg = it.getString(R.string.room_share_screen_switch_to_popup))
                        .apply {
                            setOnPositiveClick(
                                RoomViewActionManagerImplOnStartScreenShareClickClosure1x1x1(startScreenShareDirect)
                            )
                            setOnNegativeClick { }
                        }
                }
            }

            else -> {
                hostActivity?.let {
                    CommonConfirmWithTitleSubtitleDialog(it)
                        .showDialog(
                            title = AppContext.getContext()
                                .getString(R.string.room_speaker_switching_popup),
                            subTitle = AppContext.getContext()
                                .getString(R.string.room_speaker_switching_popup_prompt)
                        )
                }
            }
        }
    }

    /**
     * arg_open_media_list chooses between showing and removing the media list fragment for the
     * type in arg_media_type. A missing boolean reads false and a missing int reads 0; a number
     * with no MediaType constant makes forNumber return null, which is passed on unchanged.
     */
    fun showMediaListFromArgs(args: Bundle) {
        val updateAfterToggled = args.getBoolean("arg_open_media_list")
        val mediaType = LobbyProto.MediaType.forNumber(args.getInt("arg_media_type"))
        val roomFragmentContainerView =
            rootView!!.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
        if (updateAfterToggled) {
            roomFragmentContainerView.showMediaListFragment(mediaType)
        } else {
            roomFragmentContainerView.removeMediaListFragment(mediaType)
        }
    }

    override fun onChatMessage(config: RoomPhotoTakingConfig?) {
        // Idle starts taking a photo, with a default config when none is given, and hides the
        // footer. A countdown for a receiver shows an ongoing-photo notice. Any other state, or a
        // missing photo controller, does nothing.
        when (roomPhotoController?.state) {
            RoomPhotoState.Idle -> {
                roomPhotoController.startTakingPhoto(config ?: RoomPhotoTakingConfig.Builder().build())
                rootView!!.findViewById<View>(R.id.viewRoomFooter)
                    .setVisible(false)
            }

            RoomPhotoState.CountingDownForReceiver -> {
                ToastUtils.showNotice(
                    AppContext.getContext(),
                    AppContext.getContext().getString(R.string.room_group_photo_onging_toast)
                )
            }

            else -> {}
        }
    }

    /**
     * Returns the adapter observer below, so whoever registers it gets update2 called on the
     * YouTube controller after each adapter change.
     */
    override fun getItemAnimator(): RecyclerView.AdapterDataObserver {
        return scrollObserver
    }

    /**
     * Every callback, whatever its range, calls update2 on the YouTube controller when one exists.
     * Inserts, removals, moves and rebinds are all followed by the same update.
     */
    private val scrollObserver: RecyclerView.AdapterDataObserver =
        object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                youTubePlayerUiController?.update2()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                youTubePlayerUiController?.update2()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                youTubePlayerUiController?.update2()
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                youTubePlayerUiController?.update2()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                youTubePlayerUiController?.update2()
            }
        }

    /**
     * When the key_show_guide_view preference is true, it is cleared first so the contacts path
     * runs only once, and the result of the READ_CONTACTS request goes to InviteDialogConsumer;
     * hostActivity!! throws on that path without an activity. Otherwise the invite dialog opens
     * directly with arg_upload_contacts_required set to false.
     */
    fun openInviteInAppUserDialogFragment() {
        if (AppPrefs.getBoolean("key_show_guide_view", false)) {
            AppPrefs.putBoolean("key_show_guide_view", false)
            val requireContactsPermissions = { activity: BaseActivity ->
                PermissionRequest(activity).request("android.permission.READ_CONTACTS")
            }
            requireContactsPermissions(hostActivity!!)
                .subscribe(InviteDialogConsumer(this))
        } else {
            rootView!!.findViewById<RoomFragmentContainerView>(
                R.id.viewRoomFragmentContainer
            ).showInviteRoomDialogFragment(
                bundleOf("arg_upload_contacts_required" to false)
            )
        }
    }

    /**
     * Sets RoomManagerImpl's shared summaryPageShown flag before anything runs. It then waits
     * until HomeNavigator.activity is at least started and runs the summary closure, which
     * receives the launch closure built here.
     */
    fun showSummaryPage(config: LeaveRoomConfig) {
        RoomManagerImpl.summaryPageShown.set(true)
        val launchRoomSummary = RoomViewActionManagerImplShowSummaryPageLaunchRoomSummaryClosure(config)
        HomeNavigator.activity.lifecycleScope
            .launchWhenStarted(RoomViewActionManagerImplShowSummaryPageClosure(config, launchRoomSummary))
    }

    /**
     * The photo callbacks from here through onRoomPhotoResume have no effect in this class.
     */
    override fun onTakingPhotoStarted() {
    }

    override fun onTakingPhotoCanceled2() {
    }

    override fun onTakingPhotoFailed2() {
    }

    override fun onCompleteTakingPhoto2(result: TakingPhotoResult) {
    }

    override fun onTakingPhotoResult(result: TakingPhotoResult) {
    }

    override fun onTakingPhotoPrepared() {
    }

    override fun onCountDownStart() {
    }

    override fun onCountDownRestore() {
    }

    override fun hideCountDown() {
    }

    override fun onRoomPhotoPause() {
    }

    override fun onRoomPhotoResume() {
    }

    override fun onCreate(owner: LifecycleOwner) {
        super.onCreate(owner)
    }

    /**
     * When the observed lifecycle ends, clears the bitmap cache and destroys the player that
     * onPlayRoomAudioEffect uses.
     */
    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        imageCache.cache.evictAll()
        disposables.assist.destroy()
    }

    /**
     * A cold flow: each collector runs its own loop and reads the end time again on every tick, so
     * a changed end time takes effect. timeToEnd must return epoch seconds, as it is compared with
     * the current time in seconds. Before the end it emits the remaining seconds with a counter
     * and waits a second; then it emits 0 with the last counter and completes. For an end of 1000
     * and a start at 997 it emits (3,0), (2,1), (1,2) and then (0,3).
     */
    fun createRoomPartyTimerFlow(): Flow<PartyTimeInfo> = flow {
        val timeToEnd: () -> Long =
            RoomViewActionManagerImplCreateRoomPartyTimerFlowTimeToEndClosure1x1(this@RoomViewActionManagerImpl)
        var counter = 0
        while (true) {
            val currentTime = System.currentTimeMillis() / 1000
            if (currentTime < timeToEnd()) {
                emit(PartyTimeInfo((timeToEnd() - currentTime).toInt(), counter++))
                delay(1000)
            } else {
                emit(PartyTimeInfo(0, counter))
                break
            }
        }
    }

    /**
     * After half a second in the fragment's scope, resets the shared player, points it at the
     * event's audio URI and plays it at full volume on both channels. Each new effect resets
     * whatever is playing, and the launch is cancelled if the fragment's lifecycle ends first.
     */
    fun onPlayRoomAudioEffect(event: PlayRoomAudioEffectEvent) {
        runCatching {
            fragment.lifecycleScope.launch {
                delay(500)
                disposables.run {
                    assist.reset()
                    assist.setDataSource(
                        DataSource().apply { uri = event.audioUri }
                    )
                    assist.setVolume(1f, 1f)
                    assist.play()
                }
            }
        }
    }

    /**
     * Waits three seconds in the fragment's scope, then fetches with the room id, or an empty
     * string for null. The result callback receives this manager.
     */
    override fun fetchScreenShooters(roomId: String?) {
        fragment.lifecycleScope.launch {
            delay(3000)
            roomViewModel.fetchScreenShooters(
                roomId.orEmpty(),
                RoomViewActionManagerImplFetchScreenShootersClosure1x1(this@RoomViewActionManagerImpl)
            )
        }
    }

    /**
     * Removes the party timer and end-time-extended notifications. If an end-time-extended view is
     * still found after that, it is removed once more three seconds later, unless the fragment's
     * scope has ended.
     */
    fun onRoomEndTimeExtended(event: RoomEndTimeExtendedEvent) {
        rootView!!.findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .removeNotification(RoomNotification.PartyTimer())
        rootView!!.findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
            .removeNotification(RoomNotification.EndTimeExtended())

        if (rootView!!.findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                .getNotificationView<RoomEndTimeExtendedView>(
                    RoomNotification.EndTimeExtended()
                ) != null
        ) {
            fragment.lifecycleScope.launch {
                delay(timeMillis = 3000)
                rootView!!.findViewById<RoomNotificationsView>(R.id.viewRoomNotifications)
                    .removeNotification(RoomNotification.EndTimeExtended())
            }
        }
    }

    /**
     * A room this user just created, with nobody else seated yet, opens the invite dialog once,
     * half a second after the screen shows and only when the microphone is granted.
     */
    fun handleCreatedByMyself() {
        // Without RECORD_AUDIO the method returns before scheduling anything.
        if (!PermissionRequest(fragment).hasPermission(Manifest.permission.RECORD_AUDIO)) return
        fragment.lifecycleScope.launchWhenResumed {
            delay(500)
            val arguments = fragment.arguments
            // The half-second delay counts from when the fragment is resumed, and all five
            // conditions must hold. A null arguments bundle counts as not yet opened, but then the
            // flag cannot be stored.
            val shouldOpenInviteDialog = !roomManager.isRoomMinimized() &&
                    arguments?.getBoolean("arg_invite_dialog_opened") != true &&
                    roomManager.seatCount == 1 &&
                    !roomManager.isWelcomePartyRoom &&
                    !roomManager.isPopUpPartyRoom
            if (shouldOpenInviteDialog) {
                // Stored before opening, so a recreated screen does not open it again.
                arguments?.putBoolean("arg_invite_dialog_opened", true)
                openInviteInAppUserDialogFragment()
            }
        }
    }

    /**
     * Rebinds every seat after the current layout pass, so no talking highlight outlives the
     * voice state it showed.
     */
    fun asyncResetHighlight() {
        val recyclerView = rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements) ?: return
        recyclerView.post {
            // An adapter with no items gives an empty range, and a missing adapter skips the
            // rebind.
            recyclerView.adapter?.let { it.notifyItemRangeChanged(0, it.itemCount) }
        }
    }

    /**
     * Redraws [seat] after the current layout pass, so its talking highlight follows its new
     * state; without a seat nothing changes.
     */
    fun asyncRefreshHighlight(seat: Seat?) {
        seat ?: return
        val recyclerView = rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements) ?: return
        recyclerView.post { roomManager.refreshSeat(seat) }
    }

    /**
     * Posts RoomMinimizeEvent(false), exits YouTube full screen and calls updateReceiverCanvas
     * with false. Half a second later it shows the speak-apply dialog, unless the fragment's scope
     * has ended.
     */
    fun onSpeakApplyGooglePushClick(event: SpeakApplyGooglePushClickEvent) {
        LogUtil.log(
            TAG, "onSpeakApplyGooglePushClick()---   come in "
        )
        RxBus.getInstance().post(
            RoomMinimizeEvent(false)
        )

        youTubePlayerUiController.viewYouTubePlayer.exitFullScreen()
        shareScreenUiController.updateReceiverCanvas(false)

        fragment.lifecycleScope.launch {
            delay(500)
            dialogDisplayDelegate.showSpeakApplyDialog()
        }
    }
}
