/*
 * Turns user actions in a room screen into calls on the room manager, view models, UI controllers,
 * dialogs and views found under the root view. A host must set fragment, rootView, the lateinit
 * view models and helpers before the action methods run, because most methods read them straight
 * away and unwrap views with !!. Cross-thread state goes through view model LiveData, using
 * setValue on the main thread and postValue elsewhere. Room-data events are posted to the elements
 * RecyclerView, so their layout work runs on its UI queue. The adapter observer refreshes the
 * YouTube layout after every list change.
 */
package com.maverick.room.manager

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.p_2
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.recyclerview.widget.RecyclerView
import applyspeak.ApplyToSpeakBadge
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.maverick.base.component.BaseActivity
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.kotlin_ext.appScope
import com.maverick.base.manager.group.GroupManager
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.GlideRequest
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.dialog.confirm.CommonConfirmWithTitleSubtitleDialog
import com.maverick.base.widget.dialog.confirm.SwitchRoomModeDialog
import com.maverick.base.widget.tools.ShadowFrameLayout
import com.maverick.common.report.ReportUsersDialogFragment
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.room.delegate.RoomDisplayDelegate
import com.maverick.room.delegate.RoomMenuActionDelegate
import com.maverick.room.fragment.ApplyToSpeakListDialogFragment
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room_ui.widget.MediaPlayingBackgroundView
import com.maverick.room.widget.RoomConstraintLayout
import com.maverick.room.widget.RoomFooterView
import com.maverick.room.widget.RoomFragmentContainerView
import com.maverick.room.widget.RoomHeaderView
import com.maverick.room.widget.RoomMediaView
import com.maverick.room.widget.RoomMiniInRoomOverlayView
import com.maverick.room.widget.RoomRecyclerView
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.utils.OrientationDetector
import countdown.SipSpeakerCountDown
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.isMainThread
import androidx.core.view.isVisible
import image.ImageLoader
import invite.InviteContactsConsumer
import kotlinx.coroutines.launch
import media.checkMediaSwitch
import permission.RxPermissions
import roomcore.IRoomDisplayDelegate
import roomcore.IRoomMenuActionDelegate
import roomcore.MediaLayoutRunnable
import roomcore.RoomDataObserver
import roomcore.RoomDataObserverImpl
import roomcore.RtcSmartConnector
import roomcore.SpeakerLayoutRunnable
import roomevent.MediaUpdatedEvent
import roomevent.RoomElementsUpdatedEvent
import roomevent.SeatEvent
import roomevent.SpeakerLayoutChangedEvent
import com.maverick.sharescreen.viewmodel.ShareScreenViewModel
import sharescreenevent.StartScreenShareEvent
import toast.showDefaultToast
import toast.showSuccessToast
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.getContext
import videochat.CameraPermissionConsumer
import com.maverick.common.main.viewmodel.WebAssetsViewModel
import ytplayer.YtPlayerViewModel

/**
 * Owns the per-room UI action logic for one RoomManagerImpl and gets lifecycle callbacks as a
 * DefaultLifecycleObserver.
 */
class RoomViewActionManager(
    val roomManager: RoomManagerImpl,
) : DefaultLifecycleObserver {

    companion object {
        /**
         * Built lazily on first read and used as the log tag by every Logger call here.
         */
        val TAG: String by lazy { "RoomViewActionManager" }

        @JvmStatic
        fun getTag(): String = TAG
    }

    /**
     * Must be assigned before activity, fragmentManager, removeRobotUser or onExitClicked is used,
     * or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var fragment: BaseFragment

    /**
     * Its hostState LiveData receives every SeatEvent made by onSeatClicked and postSeatEvent.
     */
    lateinit var roomViewModel: GameRoomViewModel

    var userProfileViewModel: UserProfileViewModel? = null

    lateinit var ytPlayerViewModel: YtPlayerViewModel

    lateinit var shareScreenViewModel: ShareScreenViewModel

    var soundCloudViewModel: SoundCloudViewModel? = null

    var webAssetsViewModel: WebAssetsViewModel? = null

    lateinit var orientationDetector: OrientationDetector

    lateinit var rtcSmartConnector: RtcSmartConnector

    var dialog: p_2? = null

    lateinit var speakerImageSizePercentageManager: SpeakerImageSizePercentageManager

    var lobbyProgressDialog: LobbyProgressDialog? = null

    lateinit var sipSpeakerCountDown: SipSpeakerCountDown

    var rootView: View? = null
    var youTubePlayerUiController: YouTubePlayerUiController? = null
    var secondaryYouTubeController: YouTubePlayerUiController? = null

    var soundCloudUiController: SoundCloudUiController? = null
    var secondarySoundCloudUiController: SoundCloudUiController? = null

    var shareScreenUiController: ShareScreenUiController? = null

    /**
     * Volatile so a write on one thread is seen by reads on others; toggleCamera reads it once per
     * null-safe call.
     */
    @Volatile
    var videoChatUiController: VideoChatUiController? = null

    /**
     * Keyed by a string id; removeRobotUser closes the entry stored under "robot", and a missing
     * key does nothing.
     */
    val videoChatControllers = HashMap<String, VideoChatUiController>()

    var roomDataObserver: RoomDataObserver
    var roomDisplayDelegate: IRoomDisplayDelegate
    var roomMenuActionDelegate: IRoomMenuActionDelegate

    /**
     * The three delegates are built from the same roomManager at construction, so they share its
     * room state with this class.
     */
    init {
        roomDataObserver = RoomDataObserverImpl(roomManager)
        roomDisplayDelegate = RoomDisplayDelegate(roomManager)
        roomMenuActionDelegate = RoomMenuActionDelegate(roomManager)
    }

    /**
     * Int division of screen height by width, read once at construction, so 2340 by 1080 gives 2
     * and 1920 by 1080 gives 1; calculateAvailableHeight compares it with 2.
     */
    val screenAspectRatio = getContext().resources.displayMetrics.heightPixels /
        getContext().resources.displayMetrics.widthPixels

    fun onStartScreenShareClick() {
        // Reads my seat at call time, not at click time, so a seat lost while the switch dialog is
        // open means no event is sent.
        val startScreenShareDirect = {
            val viewModel = shareScreenViewModel
            val seat = viewModel.getMySeat()
            if (seat != null) {
                val event = StartScreenShareEvent(seat.broadcastId)
                // LiveData setValue works only on the main thread, so other threads must use
                // postValue, which delivers later on the main thread.
                if (isMainThread()) {
                    viewModel.startShareEvent.value = event
                } else {
                    viewModel.startShareEvent.postValue(event)
                }
            }
        }
        // 0: start right away, 1: the room has to switch its media mode first, else: speaker switching is blocked
        when (checkMediaSwitch(LobbyProto.MediaType.MEDIA_TYPE_SCREENSHARING)) {
            0 -> startScreenShareDirect()
            1 -> {
                // Without an attached activity neither dialog can be shown, so the click is
                // dropped.
                val activity: Activity? = activity
                if (activity != null) {
                    val switchDialog = SwitchRoomModeDialog(activity)
                        .showDialog(activity.getString(R.string.room_share_screen_switch_to_popup))
                    // Confirming runs the same direct-start lambda as case 0, wrapped in a closure
                    // object.
                    switchDialog.setOnPositiveClick(
                        RoomViewActionManagerOnStartScreenShareClickClosure1x1x1(startScreenShareDirect)
                    )
                    switchDialog.setOnNegativeClick { }
                }
            }
            else -> {
                val activity = activity
                if (activity != null) {
                    CommonConfirmWithTitleSubtitleDialog(activity).showDialog(
                        getContext().getString(R.string.room_speaker_switching_popup),
                        getContext().getString(R.string.room_speaker_switching_popup_prompt)
                    )
                }
            }
        }
    }

    /**
     * Asks the room manager for the camera state, so closing or opening depends on that state, not
     * on the controller.
     */
    fun toggleCamera() {
        if (roomManager.isMyCameraOn()) {
            videoChatUiController?.close()
        } else {
            videoChatUiController?.run {
                // The camera opens at once when the permission is already granted; otherwise the
                // combined request result goes to CameraPermissionConsumer, which gets the
                // controller, the permission helper and this manager.
                val rxPermissions = RxPermissions(activity)
                val isGranted = rxPermissions.isGranted(android.Manifest.permission.CAMERA)
                if (isGranted) {
                    open()
                } else {
                    rxPermissions
                        .requestEachCombined(android.Manifest.permission.CAMERA)
                        .subscribe(CameraPermissionConsumer(this, rxPermissions, this@RoomViewActionManager))
                }
            }
        }
    }

    fun openInviteInAppUserDialogFragment() {
        // The flag is cleared before the request, so the contacts permission path runs once per
        // true value; later calls open the invite dialog straight away.
        if (PreferenceUtils.getBoolean("key_show_guide_view", false)) {
            PreferenceUtils.putBoolean("key_show_guide_view", false)
            val requireContactsPermissions = { activity: BaseActivity ->
                RxPermissions(activity).requestEachCombined(android.Manifest.permission.READ_CONTACTS)
            }
            // activity!! throws a NullPointerException if the fragment is detached.
            requireContactsPermissions(activity!!).subscribe(InviteContactsConsumer(this))
        } else {
            rootView?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)!!
                .showInviteRoomDialogFragment(bundleOf("arg_upload_contacts_required" to false))
        }
    }

    fun removeRobotUser() {
        videoChatControllers["robot"]?.close()
        // Clears the open-with-robot argument so the fragment's arguments no longer ask for a
        // robot; nothing happens if the fragment has no arguments.
        fragment.arguments?.putBoolean("arg_room_open_with_robot", false)
        roomManager.removeAnyRobotUser()
    }

    fun showApplyListDialogFragment() {
        Logger.debugWithTag(getTag(), "showApplyListDialogFragment()---   come in ")
        // Shows the list under ApplyToSpeakListDialogFragment.TAG on the parent fragment manager,
        // then passes 0 to the badge.
        ApplyToSpeakListDialogFragment.newInstance(
            bundleOf("arg_room_id" to roomManager.room.roomId)
        ).show(fragmentManager, ApplyToSpeakListDialogFragment.TAG)

        ApplyToSpeakBadge.update(0, true)
    }

    fun updateRoomBackground(roomBackground: String, defaultBackground: String?) {
        // Fallback order: a non-blank room background, else the manager's non-blank default, else
        // the passed default, which may be null. For example "", then "" from the manager, then
        // "x" gives "x".
        var backgroundUrl: String? = roomBackground
        if (roomBackground.isBlank()) {
            backgroundUrl = if (roomManager.getDefaultBackground().isNotBlank()) {
                roomManager.getDefaultBackground()
            } else {
                defaultBackground
            }
        }
        Logger.debugWithTag(getTag(), "updateRoomBackground()---   backgroundUrl = $backgroundUrl")
        (ImageLoader.with(rootView?.findViewById<View>(R.id.imageRoomBackground)).asDrawable()
            as GlideRequest<Drawable>)
            .load(backgroundUrl)
            .skipMemoryCache(true)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .into(rootView?.findViewById<ImageView>(R.id.imageRoomBackground)!!)

        // Keep the cached room proto in sync with the shown background.
        try {
            // Writes the chosen URL into the private background_ field of the room proto by
            // reflection; any failure is caught and ignored, so the image still changes.
            LobbyProto.RoomPB::class.java.getDeclaredField("background_").apply {
                isAccessible = true
            }.set(roomManager.room, backgroundUrl)
        } catch (throwable: Throwable) {
        }
    }

    /**
     * Each lookup unwraps with !!, so a null rootView or a missing view throws before the later
     * views and controllers refresh.
     */
    fun updateAllViews() {
        rootView
            ?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)!!
            .update()
        rootView
            ?.findViewById<MediaPlayingBackgroundView>(R.id.viewMediaPlayingBackground)!!
            .update()
        rootView
            ?.findViewById<RoomFooterView>(R.id.viewRoomFooter)!!
            .update()
        rootView
            ?.findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)!!
            .update()
        rootView
            ?.findViewById<RoomMediaView>(R.id.viewRoomMedia)!!
            .update()
        soundCloudUiController?.refresh()
        shareScreenUiController?.refresh()
        youTubePlayerUiController?.refreshLayout()
        roomDisplayDelegate.refresh()
    }

    /**
     * Null when the fragment is not attached; the cast lets a non-null activity that is not a
     * BaseActivity throw ClassCastException.
     */
    val activity: BaseActivity?
        get() = fragment.activity as BaseActivity?

    val fragmentManager: FragmentManager
        get() = fragment.parentFragmentManager

    /**
     * Throws if rootView is null or has no shadow layer view.
     */
    fun getShadowLayer() = rootView?.findViewById<ShadowFrameLayout>(R.id.viewShadowLayer)!!

    /**
     * Space left for room elements: container minus header, visible media, footer and navigation.
     * With density 3, container 2000, header 150, media 600, footer 80dp = 240 and ratio 2 giving
     * 48dp = 144, the result is 866.
     */
    fun calculateAvailableHeight(): Int = runCatching {
        // Room type 3 gets no footer allowance; any other type reserves 80dp.
        val footerHeight = if (roomManager.getRoomType() == 3) 0 else 80.dp
        val navigationHeight = if (screenAspectRatio < 2) 0 else 48.dp
        // A hidden media view counts as zero height, so its measured height is ignored.
        val mediaHeight = if (rootView?.findViewById<View>(R.id.viewRoomMedia)!!.isVisible) {
            rootView?.findViewById<RoomMediaView>(R.id.viewRoomMedia)!!.height
        } else {
            0
        }
        val containerHeight = rootView?.findViewById<RoomConstraintLayout>(R.id.viewRoomContainer)!!.height
        val headerHeight = rootView?.findViewById<RoomHeaderView>(R.id.viewRoomHeader)!!.height

        val availableHeight =
            containerHeight - headerHeight - mediaHeight - footerHeight - navigationHeight

        // A zero or negative result, or any missing view, ends in the fallback: the full screen
        // height minus 80dp.
        if (availableHeight <= 0) throw IllegalStateException("invalid space")
        availableHeight
    }.getOrElse { getContext().resources.displayMetrics.heightPixels - 80.dp }

    fun setRoomMuted(isMuted: Boolean) {
        roomManager.muteRoom(isMuted)
    }

    fun copyToClipboard(content: String?) {
        val activity: Activity? = this.activity
        // Does nothing without an activity or for null, empty or whitespace-only text; otherwise
        // sets the primary clip and shows a success toast.
        if (activity != null && !content.isNullOrBlank()) {
            val clipData = ClipData.newPlainText("label", content)
            with(activity) {
                (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(clipData)
                showSuccessToast(getString(R.string.common_copied))
            }
        }
    }

    fun handleMediaListRequest(data: Bundle) {
        // Missing keys read as false and 0, so a bundle without the open flag removes the list
        // fragment; forNumber returns null for a number the enum does not know.
        val isOpen = data.getBoolean("arg_open_media_list")
        val mediaType = LobbyProto.MediaType.forNumber(data.getInt("arg_media_type"))
        rootView?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)!!.run {
            if (isOpen) {
                showMediaListFragment(mediaType)
            } else {
                removeMediaListFragment(mediaType)
            }
        }
    }

    fun onExitClicked() {
        // Room id, title and staying time are read before the exit starts, so the exit callback
        // gets the values from the moment of the click.
        val roomId = roomManager.room.roomId
        val roomTitle = roomManager.room.title
        val stayingTime = RoomManagerImpl.getStayingTime(roomId)
        // Nothing happens unless the fragment is resumed; otherwise the exit runs in the app-wide
        // coroutine scope as a hidden exit with separate exit and cancel callbacks.
        if (fragment.isResumed) {
            appScope().launch {
                roomManager.exitRoom(
                    isHiddenExit = true,
                    onExit = RoomViewActionManagerOnExitClickedClosure1x1(
                        this@RoomViewActionManager,
                        stayingTime,
                        roomId,
                        roomTitle
                    ),
                    onCancel = RoomViewActionManagerOnExitClickedClosure1x2(this@RoomViewActionManager)
                )
            }
        }
    }

    fun onInviteButtonClick() {
        if (roomManager.isGroupRoom()) {
            // Group rooms with status 0 always invite; any other status invites only if
            // GroupManager holds the room's group, else shows the frozen-group toast.
            if (roomManager.getGroupStatus() == 0) {
                openInviteInAppUserDialogFragment()
            } else {
                if (GroupManager.containsGroup(roomManager.groupId)) {
                    openInviteInAppUserDialogFragment()
                } else {
                    activity?.run {
                        showDefaultToast(this.getString(R.string.room_group_invite_frozen))
                    }
                }
            }
        } else {
            openInviteInAppUserDialogFragment()
        }
    }

    fun showReportUsersDialog(fragmentManager: FragmentManager?, activeIds: List<String>) {
        // Merges speaker and audience seats and drops seats without a user, so empty seats never
        // reach the report list.
        val users = (roomManager.speakerSeats + roomManager.audienceSeats)
            .toList()
            .map { it.user }
            .filterNotNull()
        ReportUsersDialogFragment.create(
            userIds = users,
            activeIds = activeIds,
            true
        ).show(fragmentManager!!, ReportUsersDialogFragment.TAG)
    }

    /**
     * Same as postSeatEvent but takes a non-null seat; both publish through hostState with the
     * main-thread check.
     */
    fun onSeatClicked(seat: Seat) {
        val hostState = roomViewModel.hostState
        val event = SeatEvent(seat)
        if (isMainThread()) {
            hostState.value = event
        } else {
            hostState.postValue(event)
        }
    }

    fun postSeatEvent(seat: Seat?) {
        val hostState = roomViewModel.hostState
        val event = SeatEvent(seat)
        if (isMainThread()) {
            hostState.value = event
        } else {
            hostState.postValue(event)
        }
    }

    /**
     * Hands activity, room id, code and source to the room module service; activity!! throws when
     * detached.
     */
    fun showInviteCodeEditor(inviteCode: String? = null, source: String? = null): Unit =
        RoomModule.getService().launchInviteCodeEditor(activity!!, roomManager.room.roomId, inviteCode, source)

    fun onSoundCloudSearchClick(event: SoundCloudSearchClickEvent) {
        rootView?.findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)!!
            .showSearchMusicFragment(event)
    }

    /**
     * Posting to the elements list defers the work to its UI message queue, after any work already
     * queued there.
     */
    fun onRoomElementsUpdated(elements: RoomElementsUpdatedEvent) {
        rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!
            .post(androidx.appcompat.widget.d_2(this))
    }

    /**
     * Posts a SpeakerLayoutRunnable built with this manager and 1 to the elements list queue.
     */
    fun onSpeakerLayoutChanged(event: SpeakerLayoutChangedEvent) {
        rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!
            .post(SpeakerLayoutRunnable(this, 1))
    }

    /**
     * Posts a MediaLayoutRunnable built with this manager and 1, in the same way as the speaker
     * layout change.
     */
    fun onMediaUpdated(event: MediaUpdatedEvent) {
        rootView?.findViewById<RoomRecyclerView>(R.id.recyclerViewElements)!!
            .post(MediaLayoutRunnable(this, 1))
    }

    /**
     * Every kind of adapter change, whole or ranged, calls the same YouTube layout refresh;
     * positions and counts are not read, and nothing happens while no YouTube controller is set.
     */
    val dataObserver: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {

        override fun onChanged() {
            youTubePlayerUiController?.refreshLayout()
        }

        override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
            youTubePlayerUiController?.refreshLayout()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            youTubePlayerUiController?.refreshLayout()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            youTubePlayerUiController?.refreshLayout()
        }

        override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
            youTubePlayerUiController?.refreshLayout()
        }
    }

}
