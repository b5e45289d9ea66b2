/*
 * Runs the room screen. onCreate registers RTC callbacks and the video frame observer with
 * AgoraRtcService. onCreateView resets the room manager and starts exclusive media usage,
 * lifecycle detectors and the permission request. onViewCreated builds the view models, players
 * and UI controllers, stores them on roomActionManager, wires the elements RecyclerView and
 * subscribes to many RxBus events. roomActionManager is the hub: roomManager and viewActionManager
 * both read through it, and every closure, consumer and controller receives it or the fragment.
 * onDestroyView undoes the view-bound setup, and onDestroy undoes the RTC registration and
 * schedules a retry on the room manager.
 */
package com.maverick.room_ui.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.media.AudioManager
import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.BaseFragment
import com.maverick.base.component.LogHelper
import com.maverick.base.event.ApplySpeakerEvent
import com.maverick.base.event.CreateGroupBeforeRoomEndEvent
import com.maverick.base.event.DispatchBackClickedEvent
import com.maverick.base.event.InviteSearchToProfileClickedEvent
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.event.MiniRoomBackKeyEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.RoomUserSpeakApplyEvent
import com.maverick.base.event.SpeakAppliesUpdateEvent
import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import com.maverick.base.event.SpeakApplyNotificationClickEvent
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.mainHandler
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.modules.room.IRoomProvider
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room_ui.IRoomUIProvider
import com.maverick.base.player.AudioFocusTool
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.DensityUtil
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.common.main.viewmodel.WebAssetsViewModel
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.RoomViewModel
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.common.utils.ExclusiveUsageManager
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.common.youtube.YouTubePlayerViewModel
import com.maverick.common.youtube.widget.YouTubePlayerOverlayController
import com.maverick.lobby.R
import com.maverick.room.delegate.RtcEngineEventDelegate
import com.maverick.room.manager.RoomManagerHolder
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomVideoActionHandler
import com.maverick.room.utils.RoomMetaDataStore
import com.maverick.room.utils.RoomSpeakersRecorder
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.utils.SpeakerSpanSizer
import com.maverick.room.utils.createActiveAudioRecordingSessionDetector
import com.maverick.room.utils.createRoomMetaDataChangeDetector
import com.maverick.room_photo.controller.RoomPhotoController
import com.maverick.room_ui.adapter.RoomElementsAdapter
import videoplayer.VideoPlayerActionImpl
import com.maverick.room_ui.delegate.RoomEventDelegate
import com.maverick.room_ui.delegate.RoomTipDelegate
import com.maverick.room_ui.delegate.RoomVideoFrameObserver
import com.maverick.room_ui.delegate.minimizeRoom
import com.maverick.room_ui.ext.RoomFragmentExtSetupRoomMainElementsClosure1x3
import com.maverick.room_ui.ext.RoomFragmentExtSetupRoomMainElementsClosure1x5
import com.maverick.room_ui.ext.RoomFragmentLayoutListener
import com.maverick.room_ui.ext.RoomSpanSizeLookup
import com.maverick.room_ui.ext.RoomYouTubeControlsListener
import com.maverick.room_ui.ext.RoomYouTubeListenerAdapter
import com.maverick.room_ui.ext.RoomYouTubeReadyListener
import com.maverick.room_ui.ext.performBootstrapActions
import com.maverick.room_ui.manager.RoomViewActionManagerImpl
import com.maverick.room_ui.widget.RoomFooterView
import com.maverick.room_ui.widget.RoomFragmentContainerView
import com.maverick.room_ui.widget.RoomHeaderView
import com.maverick.room_ui.widget.RoomMiniInRoomOverlayView
import com.maverick.room_ui.widget.RoomRecyclerView
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.sharescreen.viewmodel.ShareScreenViewModel
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.videochat.controller.RobotVideoChatUiController
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.utils.OrientationDetector
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import app.event.ChatSubTypeEvent
import app.event.MySpeakApplyRejectedEvent
import app.event.RoomMatchedEvent
import groupevent.ShowMessageEvent
import com.maverick.base.event.PhoneCallStateEvent
import app.lobby.event.ChangeVideoClickEvent
import app.lobby.event.PlayRoomAudioEffectEvent
import roomevent.RoomElementsCloseEvent
import roomevent.RoomElementsStopEvent
import app.lobby.event.RoomEndTimeExtendedEvent
import roomevent.RoomFragmentRefreshEvent
import roomevent.RoomFragmentSyncEvent
import app.lobby.event.RoomScreenshotEvent
import app.lobby.event.SuggestClickEvent
import app.lobby.event.ZoomEvent
import app.lobby.event.ZoomStateEvent
import app.event.RoomStateEvent
import video.VideoCanvasFocusedEvent
import roomstatus.RoomStatusEvent
import rtcevent.JoinChannelSuccess
import rtcevent.RenewTokenEvent
import video.playback.Disposables
import app.event.RoomRefreshEvent
import video.playback.VideoPlayerAction

/**
 * Acts as an ExclusiveUsageManager listener only between register in onCreateView and unregister
 * in onDestroyView. The class is open, and roomActionManager is open too, so a subclass can supply
 * a different action manager, and every derived member follows it.
 */
open class RoomFragment : BaseFragment(), ExclusiveUsageManager.ExclusiveUsageListener {

    /**
     * Scoped to the host activity, unlike the view models below, so this instance outlives the
     * fragment and is shared with other fragments of the same activity.
     */
    private val webAssetsViewModel: WebAssetsViewModel by activityViewModels()
    /**
     * These lateinit view models are assigned only in onViewCreated; reading any of them earlier,
     * for example from onCreate or onCreateView, throws UninitializedPropertyAccessException.
     */
    lateinit var roomViewModel: RoomViewModel
    lateinit var profileViewModel: UserProfileViewModel
    lateinit var ytPlayerViewModel: YouTubePlayerViewModel
    lateinit var shareScreenViewModel: ShareScreenViewModel
    lateinit var soundCloudViewModel: SoundCloudViewModel

    /**
     * Created lazily on first access with the manager held by RoomManagerHolder. In practice that
     * first access happens in onCreate, when the RTC delegate below is created through
     * roomManager.
     */
    open val roomActionManager: RoomViewActionManagerImpl by lazy {
        RoomViewActionManagerImpl(this, RoomManagerHolder.roomManager)
    }
    /**
     * Created on first use in onViewCreated, where it is added as a room manager listener.
     * onDestroyView removes this same lazily held instance.
     */
    private val roomEventDelegate by lazy { RoomEventDelegate(roomActionManager) }
    /**
     * Forced in onCreate, so it wraps the room manager of that moment. The same instance is
     * removed from AgoraRtcService in onDestroy.
     */
    private val rtcEngineEventDelegate by lazy { RtcEngineEventDelegate(roomManager) }
    /**
     * Shared by AgoraRtcService registration in onCreate and by the RoomPhotoController built in
     * onViewCreated, so the photo controller works from the frame observer that the RTC service
     * feeds.
     */
    private val videoFrameObserver by lazy { RoomVideoFrameObserver(roomManager) }

    /**
     * Maps a robot user id to its video player. It is filled in onViewCreated under the key
     * "robot_user_id_2", and the same map is handed to RoomVideoActionHandler, so later entries
     * are visible there too.
     */
    private val robotUsers = HashMap<String, VideoPlayerAction>()

    /**
     * Posted on mainHandler 5000 ms after view setup on non-tablets and removed in onDestroyView,
     * so it cannot fire against a destroyed view.
     */
    internal val refreshRunnable = RoomRecyclerItemAnimatorRunnable(this)

    /**
     * Re-read on every access rather than cached, so it always matches whatever manager the
     * current roomActionManager holds.
     */
    val roomManager: RoomManagerImpl
        get() = roomActionManager.roomManager

    val viewActionManager: RoomViewActionManagerImpl
        get() = roomActionManager

    /**
     * Back navigation has two outcomes. A minimized room hands the key to whoever listens for
     * MiniRoomBackKeyEvent. An open room is minimized instead of being closed.
     */
    override fun commonNavigateUp() {
        if (roomManager.isRoomMinimized()) {
            LogUtil.info(
                tagName,
                "commonNavigateUp()---  交回给 MainActivity 处理返回键"
            ) // 处理 ROOM 最小化时的返回键逻辑
            RxBus.getInstance().post(MiniRoomBackKeyEvent())
        } else {
            minimizeRoom()
        }
    }

    /**
     * Branches on ExclusiveUsageManager's current usage type, not on the type carried by the
     * event. Types 1 and 2 both ask for camera permission, and only when the event is active. Any
     * other type does nothing, and so does a null videoChatUiController.
     */
    override fun onExclusiveUsageRequested(usageEvent: ExclusiveUsageManager.ExclusiveUsageEvent) {
        LogHelper.logDebug(usageEvent.usageType, "onExclusiveUsageRequested ", tagName)
        when (ExclusiveUsageManager.currentUsageType()) {
            1 -> {
                if (usageEvent.isActive) {
                    roomActionManager.videoChatUiController?.requestCameraPermission()
                }
            }
            2 -> {
                if (usageEvent.isActive) {
                    roomActionManager.videoChatUiController?.requestCameraPermission()
                }
            }
        }
    }

    /**
     * Unlike the request callback, this branches on the event's own usageType. Types 0 and 1 close
     * the local video chat and every other type is ignored. For example, a release of type 2
     * leaves local video running.
     */
    override fun onExclusiveUsageReleased(usageEvent: ExclusiveUsageManager.ExclusiveUsageEvent) {
        LogHelper.logDebug(usageEvent.usageType, "onExclusiveUsageRequested ", tagName)
        when (usageEvent.usageType) {
            0 -> {
                roomActionManager.videoChatUiController?.closeLocalVideoChat()
            }
            1 -> {
                roomActionManager.videoChatUiController?.closeLocalVideoChat()
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super runs first, then the RTC handler and frame observer are registered before any view
        // exists, so RTC callbacks reach this fragment for its whole created lifetime, not only
        // while a view is shown.
        super.onCreate(savedInstanceState)
        AgoraRtcService.addHandler(rtcEngineEventDelegate)
        AgoraRtcService.registerVideoFrameObserver(videoFrameObserver)
        // Clears the process-wide refreshing flag, so this fragment starts with no element refresh
        // marked as in progress, whatever an earlier room screen left behind.
        RoomManagerImpl.isElementsRefreshing.set(false)

        // Binds the SoundCloud player service only when it is not already active, so repeated
        // fragment creation does not bind it twice.
        if (!SoundCloudModule.getService().isSoundCloudPlayerServiceActive()) {
            SoundCloudModule.getService().bindSoundCloudPlayerService(AppContext.getContext())
        }
        // init front camera
        AppPrefs.putBoolean("key_using_front_camera", true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Resets the manager to DEFAULT_ROOM, with the flag false, before anything in this view
        // reads room data. lastRoomSeq takes uptimeMillis, a monotonic time since boot that
        // wall-clock changes cannot move backwards.
        roomManager.updateRoom(RoomManagerImpl.DEFAULT_ROOM, false)
        roomManager.lastRoomSeq = SystemClock.uptimeMillis()
        LogUtil.d(tagName, "create room view, roomId=${roomManager.roomId}")

        // 复用语音厅对媒体资源的独占使用策略
        ExclusiveUsageManager.register(this)
        // Registration comes before the request post. Both are undone in onDestroyView, by reset
        // and then unregister.
        ExclusiveUsageManager.post(ExclusiveUsageManager.ExclusiveUsageRequest(true))
        // update sentry scope
        io.sentry.Sentry.configureScope(SentryScopeConfigurer(this))
        // Both detectors observe the view lifecycle, not the fragment lifecycle, so they stop when
        // the view is destroyed even if the fragment is kept.
        viewLifecycleOwner.lifecycle.addObserver(createRoomMetaDataChangeDetector(roomActionManager))
        viewLifecycleOwner.lifecycle.addObserver(createActiveAudioRecordingSessionDetector(roomActionManager))
        // request the permissions the room needs
        val permissionRequest = PermissionRequest(this)
        // The provider's permission array is spread into the vararg request. The resulting
        // subscription is bound to the fragment itself, so it can outlive a destroyed view.
        val snapperMic = IRoomUIProvider.permissionsToRequest
        permissionRequest.request(*snapperMic)
            .subscribe(MicPermissionConsumer(this))
            .bindToLifecycle(this)

        // attachToRoot is false because the fragment manager attaches the returned view.
        // fragmentView is stored on the action manager before onViewCreated runs, so code reached
        // from there can already use it.
        return inflater.inflate(R.layout.fragment_room, container, false).apply {
            roomActionManager.fragmentView = this
        }
    }

    override fun onDestroy() {
        // Clears any pending release and retry runnables, then posts one retry 4000 ms later.
        // Whatever was queued before, exactly one retry from this call is pending after destroy.
        super.onDestroy()
        mainHandler.run {
            removeCallbacks(roomManager.releaseRunnable)
            removeCallbacks(roomManager.retryRunnable)
            postDelayed(roomManager.retryRunnable, 4000L)
        }
        // Undoes the two onCreate registrations: passing null clears the frame observer, and the
        // same delegate instance is removed as handler.
        AgoraRtcService.registerVideoFrameObserver(null)
        AgoraRtcService.removeHandler(rtcEngineEventDelegate)
    }

    override fun onDestroyView() {
        // Removing refreshRunnable and the item animator stops delayed and animated updates on a
        // view that is going away. resetElementsAction(null) detaches the adapter that
        // onViewCreated set as currentElementsAction.
        super.onDestroyView()
        mainHandler.removeCallbacks(refreshRunnable)
        requireView().findViewById<RoomRecyclerView>(R.id.recyclerViewElements)
            .setItemAnimator(null)
        roomManager.resetElementsAction(null)
        requireView().findViewById<RoomFooterView>(R.id.viewRoomFooter)
            .stopApplyToSpeakCountDown()
        // Mirrors addListener in onViewCreated. Without it, a later view would see duplicate
        // callbacks from the old delegate.
        roomManager.removeListener(roomEventDelegate)
        AppPrefs.putBoolean("key_show_guide_view", false)
        roomActionManager.dialogDisplayDelegate.dismiss()
        // 释放语音厅对媒体资源的独占使用策略
        ExclusiveUsageManager.reset()
        ExclusiveUsageManager.unregister(this)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        // context!! throws if the fragment is detached, but onStart only runs while attached. The
        // audio focus result is only logged, and the rest of onStart runs even when focus is
        // denied.
        super.onStart()
        val audioManager = context!!.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val result: Int = audioManager.requestAudioFocus(
            AudioFocusTool.focusChangeListener,
            AudioManager.STREAM_MUSIC,
            AudioManager.AUDIOFOCUS_GAIN
        )
        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            LogUtil.d("AudioFocusTool", "AudioManager.AUDIOFOCUS_REQUEST_GRANTED")
        }
        // Rebound on every start to the fragment's lifecycleScope, whose coroutines are cancelled
        // when the fragment is destroyed.
        roomManager.basicActionsDelegate.bindScope(lifecycleScope)

        // The camera permission is requested again on every start while the local user is in a
        // video chat, so a permission revoked in the background is asked for again on return.
        if (RoomModule.getService().isLocalUserInVideoChat()) {
            val permissionRequest = PermissionRequest(this)
            permissionRequest.request(Manifest.permission.CAMERA)
                .subscribe(CameraPermissionConsumer(this, permissionRequest))
                .bindToLifecycle(this)
        }
    }

    override fun onStop() {
        super.onStop()
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with removeListener in onDestroyView, so each view has exactly one active
        // registration of the delegate.
        roomManager.addListener(roomEventDelegate)

        // The room view model receives a fresh RoomRepository each time a view is created.
        roomViewModel = RoomViewModel.get(this, RoomRepository())
        // ViewModelProvider(this) scopes these view models to the fragment, so they survive view
        // recreation. The apply blocks rerun each time, re-pointing any retained model at the
        // current room manager, which serves as both rtcRoomManager and roomBasicActions.
        profileViewModel =
            ViewModelProvider(this).get(UserProfileViewModel::class.java)
        ytPlayerViewModel = ViewModelProvider(this).get(YouTubePlayerViewModel::class.java)
            .apply {
                rtcRoomManager = roomManager
                roomBasicActions = roomManager
            }
        shareScreenViewModel = ViewModelProvider(this).get(ShareScreenViewModel::class.java)
            .apply {
                rtcRoomManager = roomManager
                roomBasicActions = roomManager
            }
        soundCloudViewModel = ViewModelProvider(this).get(SoundCloudViewModel::class.java)
            .apply {
                rtcRoomManager = roomManager
                roomBasicActions = roomManager
            }

        // 这里是欢迎机器人使用 的视频播放器
        robotUsers["robot_user_id_2"] =
            VideoPlayerActionImpl(RelationAssist(context))
                .apply {
                    loadVideo(IRoomProvider.storytellingVideoWelcomeUri)
                }
        // Creates the media list view model with this fragment as the scope owner.
        MediaListModule.getService().createMediaListViewModel(this)

        // Order matters in this block. The view models are stored first, because the helpers built
        // after them receive the action manager, and OrientationDetector receives
        // ytPlayerViewModel directly.
        roomActionManager.let {
            it.roomViewModel = roomViewModel
            it.userProfileViewModel = profileViewModel
            it.ytPlayerViewModel = ytPlayerViewModel
            it.shareScreenViewModel = shareScreenViewModel
            it.soundCloudViewModel = soundCloudViewModel
            it.webAssetsViewModel = webAssetsViewModel
            it.orientationDetector = OrientationDetector(this, ytPlayerViewModel)
            it.speakersRecorder = RoomSpeakersRecorder(it)
            // Receives the robotUsers map after the robot entry has been put, so the welcome robot
            // player is already present in it.
            it.roomState = RoomVideoActionHandler(it, robotUsers)
            it.roomSeatHelper = SpeakerSpanSizer(it)
            it.speakerImageSizePercentageManager = SpeakerImageSizePercentageManager(it)
            it.lobbyProgressDialog = LobbyProgressDialog(context)
            it.disposables = Disposables(RelationAssist(context))
            // Two controllers are registered, "genuine" and "welcome_robot", and the robot one is
            // given the player stored under "robot_user_id_2".
            it.videoChatControllers["genuine"] = VideoChatUiController(
                this, roomManager, roomManager
            )

            it.videoChatControllers["welcome_robot"] = RobotVideoChatUiController(
                this, roomManager, roomManager, "robot_user_id_2",
                robotUsers["robot_user_id_2"]
            )
            // "genuine" is selected as the active controller. The exclusive-usage callbacks above
            // act only on whichever controller is active.
            it.videoChatUiController = it.videoChatControllers["genuine"]
            // The photo controller is built from the overlay container and the shared frame
            // observer, then registers the action manager as its observer.
            it.roomPhotoController =
                RoomPhotoController.create(
                    this,
                    requireView().findViewById<View>(R.id.viewGroupPhotoOverlayContainer),
                    roomManager,
                    roomManager,
                    videoFrameObserver
                ).apply {
                    addObserver(it)
                }
            RoomTipDelegate(
                this,
                requireView().findViewById<View>(R.id.viewShadowLayer)
            )
            // The action manager observes the view lifecycle, so it follows view creation and
            // destruction rather than the fragment's.
            viewLifecycleOwner.lifecycle.addObserver(it)
        }

        // These controllers read their view models back from roomActionManager, so they must come
        // after the let block that stores them.
        roomActionManager.soundCloudUiController =
            SoundCloudUiController(
                this,
                roomActionManager.soundCloudViewModel,
                requireView().findViewById<View>(R.id.viewSoundCloudContainer)
            )
        roomActionManager.shareScreenUiController =
            ShareScreenUiController(
                this, roomActionManager.shareScreenViewModel,
                requireView().findViewById<View>(R.id.viewShareScreenContainer)
            )
        // The room's custom controls layout is inflated into the player view. The returned view is
        // the one handed to the controller below.
        val customPlayerUi = requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer)
            .inflateCustomPlayerUi(R.layout.layout_custom_player_ui_for_room)
        roomActionManager.youTubePlayerUiController =
            YouTubePlayerUiController(
                this, roomActionManager.ytPlayerViewModel,
                customPlayerUi,
                requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer),
                requireView().findViewById<ProgressBar>(R.id.progressLoadingContent),
                requireView().findViewById<YouTubePlayerOverlayController>(R.id.viewYouTubeOverlayController)
            )
        // Both listeners are attached before initialize is called, so they are in place when the
        // player starts initializing.
        requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer)
            .addYouTubePlayerListener(RoomYouTubeReadyListener(this))
        // full screen enter/exit
        requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer)
            .addFullScreenListener(RoomYouTubeControlsListener(this))
        requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer)
            .initialize(RoomYouTubeListenerAdapter())
        // The detector gets the same player view, so orientation changes act on this player.
        roomActionManager.orientationDetector
            .setPlayerView(requireView().findViewById<YouTubePlayerView>(R.id.viewYouTubePlayer))
        // Only gameType 3 leaves the YouTube container and overlay as laid out. Any other value
        // hides both; for example, gameType 0 shows neither.
        if (roomManager.gameType == 3) {
            LogUtil.d(tagName, "do nothing")
        } else {
            requireView().findViewById<View>(R.id.viewYouTubePlayerContainer).setVisible(false)
            requireView().findViewById<View>(R.id.viewYouTubeOverlayController).setVisible(false)
        }

        // Stable ids are enabled before the adapter is attached, and the action manager's item
        // animator listens to data changes as an adapter observer, while the RecyclerView's own
        // itemAnimator is set to null.
        val roomMainAdapter = RoomElementsAdapter(roomActionManager)
        roomMainAdapter.setHasStableIds(true)
        roomMainAdapter.registerAdapterDataObserver(roomActionManager.getItemAnimator())
        requireView().findViewById<RoomRecyclerView>(R.id.recyclerViewElements).apply {
            adapter = roomMainAdapter
            if (!DensityUtil.isTablet()) {
                // Tablets never schedule the delayed refresh. Phones run it once, 5000 ms after
                // setup, unless onDestroyView removes it first.
                mainHandler.postDelayed(refreshRunnable, 5000L)
            }
            itemAnimator = null
            // Span sizes come from RoomSpanSizeLookup, which sees both the adapter and this
            // RecyclerView. The scroll listener receives the same layout manager through the cast.
            layoutManager = RoomFragmentExtSetupRoomMainElementsClosure1x3(context).also {
                it.spanSizeLookup = RoomSpanSizeLookup(roomMainAdapter, this)
            }
            addOnScrollListener(
                RoomFragmentExtSetupRoomMainElementsClosure1x5(
                    this, this@RoomFragment,
                    layoutManager as RoomFragmentExtSetupRoomMainElementsClosure1x3
                )
            )
        }.also {
            // currentElementsAction is assigned before populateElements, so the adapter is in
            // place when the room's elements are populated.
            roomManager.currentElementsAction = roomMainAdapter
            roomManager.populateElements(roomManager.room)
        }
        // Layout changes of the room container are handled by RoomFragmentLayoutListener.
        requireView().findViewById<View>(R.id.viewRoomContainer)
            .addOnLayoutChangeListener(RoomFragmentLayoutListener(this))

        // The metadata store is initialized with the room as it stands after populateElements.
        RoomMetaDataStore.init(roomManager.room)

        // Children shown in this container are managed by childFragmentManager, so they follow
        // this fragment's lifecycle.
        requireView().findViewById<RoomFragmentContainerView>(R.id.viewRoomFragmentContainer)
            .apply {
                this.fragmentManager = childFragmentManager
            }

        // init view
        val room = roomManager.room
        // Header, footer and mini overlay are bound to the same room value, read once just above,
        // so all three start from one snapshot.
        requireView().findViewById<RoomHeaderView>(R.id.viewRoomHeader).bindTo(room)
        requireView().findViewById<RoomFooterView>(R.id.viewRoomFooter).bindTo(room)
        requireView().findViewById<RoomMiniInRoomOverlayView>(R.id.viewRoomMiniOverlay)
            .bindTo(room)
        // collect event
        observe(
            roomViewModel.seatClickEvent,
            RoomFragmentBindsClosure(roomActionManager)
        )
        // Each observed LiveData gets its own closure over roomActionManager. Only the
        // display-events observer below receives playerDelegate instead.
        observe(ytPlayerViewModel.playing, RoomFragmentBindsClosure2(roomActionManager))
        observe(
            soundCloudViewModel.soundCloudState,
            RoomFragmentBindsClosure3(roomActionManager)
        )
        observe(
            shareScreenViewModel.shareDataLiveData,
            RoomFragmentBindsClosure4(roomActionManager)
        )
        observe(
            shareScreenViewModel.sharingStateLiveData,
            RoomFragmentBindsClosure5(roomActionManager)
        )
        observe(ytPlayerViewModel.canPlay, RoomFragmentBindsClosure6(roomActionManager))
        observe(ytPlayerViewModel.stateBundle, RoomFragmentBindsClosure7(roomActionManager))
        observe(
            soundCloudViewModel.bundleData,
            RoomFragmentBindsClosure8(roomActionManager)
        )
        observe(
            roomActionManager.playerDelegate.displayEvents,
            RoomFragmentBindsClosure9(roomActionManager.playerDelegate)
        )

        // Every subscription is switched to the main thread and bound to the view lifecycle, so
        // handlers may touch views and stop with the fragment's view.
        RxBus.getInstance().toObservable(RoomMatchedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(LoadingDialogDismissConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        // The consumer class name here does not follow the event type, so check the consumer's own
        // code before changing what JoinChannelSuccess triggers.
        RxBus.getInstance().toObservable(JoinChannelSuccess::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SeatMoveEventConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomFragmentRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomFragmentRefreshConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomFragmentSyncEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomFragmentSyncConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RenewTokenEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomFragmentUpdateConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomHeartBeatHandler(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomMinimizeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomMinimizeEventConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomDisplayEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomDisplayModeConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(DispatchBackClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(BackClickedConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomElementsCloseEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomAdapterNotifyConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomElementsStopEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomAdapterUpdateConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(ZoomStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomAdapterSyncConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(ZoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomAdapterCheckConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        // ChangeVideoClickEvent and SuggestClickEvent each get their own RoomSearchYouTubeConsumer
        // instance, so both event types lead to the same handling.
        RxBus.getInstance().toObservable(ChangeVideoClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomSearchYouTubeConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(SuggestClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomSearchYouTubeConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        // Both filters must pass before the consumer runs, and an event rejected by the first
        // never reaches the second.
        RxBus.getInstance().toObservable(InviteSearchToProfileClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(InviteSearchToProfileClickFilter)
            .filter(InviteSearchProfilePredicate)
            .subscribe(RoomMinimizeOnInviteConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomRefreshEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomActionRefreshConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomEndTimeExtendedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomViewEventConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(CreateGroupBeforeRoomEndEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CreateGroupBeforeRoomEndConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        // 申请上麦
        RxBus.getInstance().toObservable(RoomUserSpeakApplyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ApplyToSpeakEventConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(SpeakAppliesUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SpeakAppliesUpdateConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        // Screenshot events reach the consumer only when RoomMinimizedPredicate, built with this
        // fragment, accepts them.
        RxBus.getInstance().toObservable(RoomScreenshotEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .filter(RoomMinimizedPredicate(this))
            .subscribe(RoomStatusRefreshConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(ChatSubTypeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomChatConfirmConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(MySpeakApplyRejectedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomFooterApplyToSpeakConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(ShowMessageEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ShowMessageDialogConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(SpeakApplyNotificationClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SpeakApplyClickConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(SpeakApplyGooglePushClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SpeakApplyPushClickConsumer(this)).bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(ApplySpeakerEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(MyGroupApplyConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        // throttleFirst passes the first event, then drops any others for 700 ms. For events at 0,
        // 300 and 800 ms, only those at 0 and 800 are handled.
        RxBus.getInstance().toObservable(RoomStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(700L, TimeUnit.MILLISECONDS)
            .subscribe(RoomFragmentStateConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(SoundCloudSearchClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(SoundCloudSearchClickConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(YoutubeSearchClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(YoutubeSearchEventConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(VideoCanvasFocusedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomVideoCanvasFocusConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        // Audio effect requests are throttled to one per 2000 ms window. Events at 0, 1500 and
        // 2100 ms play only the ones at 0 and 2100.
        RxBus.getInstance().toObservable(PlayRoomAudioEffectEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(2000L, TimeUnit.MILLISECONDS)
            .subscribe(RoomActionUpdateConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(PhoneCallStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(PhoneCallStateConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(RoomStatusEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RoomActionEventConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        RxBus.getInstance().toObservable(JoinRoomErrorByUsageExceedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(JoinRoomUsageExceedConsumer(this))
            .bindToLifecycle(viewLifecycleOwner)
        // Runs last, after every view, controller and subscription above has been set up.
        performBootstrapActions()
    }

    companion object {
        const val defaultValue: Int = 0
    }
}
