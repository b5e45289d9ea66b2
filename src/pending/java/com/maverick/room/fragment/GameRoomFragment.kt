/*
 * Builds the room screen and connects everything on it to one RoomViewActionManager. It creates
 * the room, player, screen-share and SoundCloud view models, stores them and the media UI
 * controllers on that manager, then forwards LiveData changes and RxBus events to handlers that
 * hold the fragment. The order of calls is fixed by the lifecycle. onCreate counts the fragment
 * and adds the RTC handler. onCreateView starts detectors and permission requests and stores the
 * root view. onViewCreated runs setupRoom, which must create the view models before
 * wireUpUiControllers and subscribeToEvents read them. onDestroyView and onDestroy undo those
 * registrations, and the empty open hooks let subclasses add pause, resume and stop behaviour.
 */
package com.maverick.room.fragment

import com.maverick.base.kotlin_ext.setVisible
import ah.RoomMatchingState
import ah.SipSpeakerCountDown
import ah.SystemSettingsObserver
import android.Manifest
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.p_2
import androidx.fragment.app.createViewModelLazy
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import c0.navigateUp
import com.kk.taurus.playerbase.assist.RelationAssist
import com.kk.taurus.playerbase.entity.DataSource
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.ApplySpeakerEvent
import com.maverick.base.event.DispatchBackClickedEvent
import com.maverick.base.event.InviteSearchToProfileClickedEvent
import com.maverick.base.event.MiniRoomBackKeyEvent
import com.maverick.base.event.RoomFloatingMoveEvent
import com.maverick.base.event.RoomMinimizeEvent
import com.maverick.base.event.RoomUserSpeakApplyEvent
import com.maverick.base.event.SpeakAppliesUpdateEvent
import com.maverick.base.event.SpeakApplyGooglePushClickEvent
import com.maverick.base.event.SpeakApplyNotificationClickEvent
import com.maverick.base.event.mediasearch.SoundCloudSearchClickEvent
import com.maverick.base.event.mediasearch.YoutubeSearchClickEvent
import com.maverick.base.modules.MediaListModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.SoundCloudModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.mqtt.MqttTopicManager
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.widget.LobbyProgressDialog
import com.maverick.base.widget.SafeGridLayoutManager
import com.maverick.common.room.repository.RoomRepository
import com.maverick.common.room.viewmodel.GameRoomViewModel
import com.maverick.common.room.viewmodel.GameRoomViewModelFetchGroupInfoClosure
import com.maverick.common.room.viewmodel.GameRoomViewModelFetchGroupInfoClosure2
import com.maverick.common.soundcloud.viewmodel.SoundCloudViewModel
import com.maverick.common.videochat.ApplyCameraPermissionDialogFragment
import com.maverick.common.viewmodel.UserProfileViewModel
import com.maverick.lobby.R
import com.maverick.room.adapter.RoomElementsAdapter
import com.maverick.room.delegate.RoomEventDelegate
import com.maverick.room.delegate.RtcEngineEventDelegate
import com.maverick.room.ext.RoomFragmentExtCreateActiveAudioRecordingSessionDetectorClosure
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure2
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure3
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure4
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure5
import com.maverick.room.ext.RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure6
import com.maverick.room.ext.RoomFragmentExtPerformBootstrapActionsClosure
import com.maverick.room.ext.RoomFragmentExtPerformBootstrapActionsClosure2
import com.maverick.room.ext.RoomFragmentExtPerformBootstrapActionsClosure3
import com.maverick.room.ext.RoomFragmentExtPerformBootstrapActionsClosure4
import com.maverick.room.ext.RoomFragmentExtSetupRoomMainElementsClosure1x2x1
import com.maverick.room.ext.isNeedMini
import com.maverick.room.ext.isOpenFromMock
import com.maverick.room.ext.isOpenWithRobot
import com.maverick.room.ext.isRoomCreatedByMyself
import com.maverick.room.ext.launchGameRoomInviteDialogAutomatically
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.room.utils.ActiveAudioRecordingSessionDetector
import com.maverick.room.utils.RoomSpeakersRecorder
import com.maverick.room.utils.RoomStatisticsChangeDetector
import com.maverick.room.utils.SpeakerImageSizePercentageManager
import com.maverick.room.widget.CreateFriendsRoomTipView
import com.maverick.sharescreen.controller.ShareScreenUiController
import com.maverick.soundcloud.controller.SoundCloudUiController
import com.maverick.videochat.controller.VideoChatUiController
import com.maverick.videochat.controller.mock.MockVideoChatUiController
import com.maverick.videochat.controller.mock.RobotVideoChatUiController
import com.maverick.youtube.controller.YouTubePlayerUiController
import com.maverick.youtube.utils.OrientationDetector
import com.trello.rxlifecycle3.android.FragmentEvent
import e7.OffAirEvent
import e7.RoomSettingUpdateEvent
import util.ApiResultUtils
import f.BundleUtils
import ge.CameraPermissionConsumer
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppState
import h9.GlobalStateEvent
import com.maverick.base.util.KeyboardUtils
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import java.util.concurrent.TimeUnit
import kc.InviteSpeakEvent
import kc.InviteUserCallClickedEvent
import kc.ProfileClickedEvent
import kc.SipContactUserClickedEvent
import kotlinx.android.synthetic.main.fragment_game_room.*
import l8.LobbyNotifyEvent
import l8.MainUserMuteStateEvent
import l8.SpeakerListUpdateEvent
import li.SoundCloudLyricsEvent
import li.YoutubeStateEvent
import com.maverick.base.AppConfig
import mc.ApplySpeakerDialogEvent
import com.maverick.base.event.JoinGroupRoomEvent
import mc.MediaActionEvent
import mc.MediaControlEvent
import mc.MediaHandleEvent
import mc.SpeakerDialogEvent
import com.maverick.base.util.permission.PermissionRequester
import com.maverick.base.kotlin_ext.observeLiveData
import q0.observeLiveDataNonNull
import com.maverick.common.main.viewmodel.WebAssetsViewModel
import rc.VideoPlayerUpdateEvent
import rc.VideoPlayerViewModel
import rd.PlayerViewModel
import sg.RoomDisplayAction
import sg.RoomUiState
import com.maverick.youtube.controller.FullScreenListener
import ug.RoomElementsSpanSizeLookup
import ug.RoomFragmentCounter
import ug.RoomViewHost
import ug.RoomYouTubePlayerListener
import com.maverick.sharescreen.viewmodel.ShareScreenViewModel
import v1.InviteSearchFilter
import v1.InviteSearchProfileFilter
import vg.GameRoomEventCallback
import vg.GameRoomEventHandler
import vg.GameRoomEventListener
import vg.GameRoomEventObserver
import vg.GameRoomEventReceiver
import vg.GameRoomEventSubscriber
import xg.RoomManagerProvider

/**
 * Open so that subclasses can replace individual setup and teardown steps. Every room access goes
 * through getActionManager().roomManager, so setup and cleanup act on the same RoomManagerImpl
 * unless a subclass overrides getActionManager.
 */
open class GameRoomFragment : BaseFragment() {

    companion object {
        const val DEFAULT_VALUE = 0
    }

    /**
     * These lateinit view models are assigned only in setupRoom. Their getters below throw
     * UninitializedPropertyAccessException if they are called before onViewCreated has run
     * setupRoom.
     */
    private lateinit var roomViewModel: GameRoomViewModel
    private lateinit var profileViewModel: UserProfileViewModel
    private lateinit var ytPlayerViewModel: PlayerViewModel
    private lateinit var shareScreenViewModel: ShareScreenViewModel
    private lateinit var soundCloudViewModel: SoundCloudViewModel
    private lateinit var videoPlayerViewModel: VideoPlayerViewModel
    /**
     * The lazy resolves the WebAssetsViewModel through the two producer closures on its first
     * read. That read happens in wireUpUiControllers, after the view exists, where its injected
     * JavaScript is handed to the YouTube player.
     */
    private val webAssetsViewModelLazy = createViewModelLazy(
        WebAssetsViewModel::class,
        GameRoomFragmentSpecialInlinedActivityViewModelsDefaultClosure(this),
        GameRoomFragmentSpecialInlinedActivityViewModelsDefaultClosure2(this)
    )

    /**
     * Shared hub for this screen: the view models, controllers, adapter and root view are all
     * stored on it, and getRoomManager reads the room manager from it. It is created at
     * construction with RoomManagerProvider.
     */
    internal val actionManager = RoomViewActionManager(RoomManagerProvider)
    /**
     * Lazy so that one instance exists per fragment. setupRoom registers this exact object and
     * cleanUpOnDestroyView unregisters it, and removal needs the same reference that was
     * registered.
     */
    private val roomEventDelegateLazy = lazy { RoomEventDelegate(getActionManager()) }
    /**
     * First read happens in onCreate when the RTC engine exists, which also calls getRoomManager()
     * at that point. removeRtcHandler removes the same instance.
     */
    private val rtcEngineEventDelegateLazy = lazy { RtcEngineEventDelegate(getRoomManager()) }
    /**
     * Registered for system settings changes in setupRoom and unregistered in
     * cleanUpOnDestroyView. The no-argument Handler() binds to the Looper of the thread that
     * constructs the fragment.
     */
    private var settingsObserver = SystemSettingsObserver(context, Handler())

    /**
     * Reading value the first time launches the robot-video block to run once the lifecycle is
     * started. Later reads return the stored result without launching again, so setupRoom can
     * touch it freely and playback starts at most once per fragment instance.
     */
    private val playRobotVideoLazy = lazy {
        ApiResultUtils.lifecycleScope(this)
            .launchWhenStarted(GameRoomFragmentPlayRobotVideoOnceClosure2x1(this))
    }

    /**
     * From Android 12 (API 31) Bluetooth scanning and connecting are runtime permissions, so they
     * are requested alongside RECORD_AUDIO. On older versions only audio recording is requested.
     */
    private val requiredPermissions = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> arrayOf(
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT
        )
        else -> arrayOf(Manifest.permission.RECORD_AUDIO)
    }

    /**
     * Detectors and the permission request start before the layout is inflated. The root view is
     * then stored on the action manager so that setupRoom's final tip-view lookup, and other code
     * holding the manager, can find views through it.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        setupDetectors()
        val root = inflater.inflate(R.layout.fragment_game_room, container, false)
        getActionManager().gameRoomRootView = root
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Room setup waits for onViewCreated because it reaches synthetic view references such as
        // viewRoomFooter and recyclerViewElements, which need the inflated view.
        setupRoom(view)
    }

    /**
     * The counter increment here is paired with the decrement in removeRtcHandler, which runs from
     * onDestroy. If rtcEngine is null at this moment, no handler is added and the lazy delegate is
     * not read.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RoomFragmentCounter.count++
        AgoraRtcService.rtcEngine?.addHandler(rtcEngineEventDelegateLazy.value)
        // Binding happens only when the SoundCloud player service is not already active, so
        // recreating the fragment does not bind twice. It uses the context from AppContextHolder
        // rather than the fragment's own context.
        if (!SoundCloudModule.getService().isSoundCloudPlayerServiceActive()) {
            SoundCloudModule.getService().bindSoundCloudPlayerService(AppContextHolder.getInstance())
        }
    }

    /**
     * Undoes onCreate's registration after the superclass has finished destroying.
     */
    override fun onDestroy() {
        super.onDestroy()
        removeRtcHandler()
    }

    /**
     * Teardown of everything setupRoom attached to the view happens here, before the view goes
     * away.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        cleanUpOnDestroyView()
    }

    override fun onPause() {
        super.onPause()
        handlePause()
    }

    override fun onResume() {
        super.onResume()
        handleResume()
    }

    /**
     * Runs on every start, so the camera permission is re-checked each time the screen returns to
     * the foreground.
     */
    override fun onStart() {
        super.onStart()
        requestCameraPermissionIfNeeded()
    }

    override fun onStop() {
        super.onStop()
        handleStop()
    }

    /**
     * While the room is minimized, the back key is not handled here; a MiniRoomBackKeyEvent is
     * posted on RxBus for another subscriber. Otherwise the fragment navigates up itself.
     */
    override fun onBackPressed() {
        when {
            getRoomManager().isRoomMinimized() -> {
                Logger.d(getLogTag(), "commonNavigateUp()---  \u4ea4\u56de\u7ed9 MainActivity \u5904\u7406\u8fd4\u56de\u952e")
                RxBus.getInstance().subject.onNext(MiniRoomBackKeyEvent())
            }
            else -> {
                Logger.d(getLogTag(), "commonNavigateUp()---  \u623f\u95f4\u754c\u9762\u6700\u5927\u5316")
                navigateUp(this)
            }
        }
    }

    /**
     * Does nothing when the fragment is not attached to an activity.
     */
    override fun hideKeyboard() {
        val activity = activity
        if (activity != null) {
            KeyboardUtils.hideSoftInput(activity)
        }
    }

    /**
     * Empty lifecycle hooks that subclasses override; onPause, onResume and onStop call them after
     * the superclass.
     */
    open fun handlePause() {}

    open fun handleResume() {}

    open fun handleStop() {}

    // region: Getters

    open fun getActionManager(): RoomViewActionManager = actionManager

    /**
     * Read fresh from the action manager on every call instead of being cached, so a replaced
     * roomDisplayAction is picked up.
     */
    fun getRoomState(): RoomDisplayAction = getActionManager().roomDisplayAction

    fun getRoomEventDelegate(): RoomEventDelegate = roomEventDelegateLazy.value

    fun getRoomManager(): RoomManagerImpl = getActionManager().roomManager

    /**
     * This and the view-model getters below throw if they are called before setupRoom has assigned
     * the field.
     */
    fun getRoomViewModel(): GameRoomViewModel = roomViewModel

    fun getShareScreenViewModel(): ShareScreenViewModel = shareScreenViewModel

    fun getSoundCloudViewModel(): SoundCloudViewModel = soundCloudViewModel

    fun getVideoPlayerViewModel(): VideoPlayerViewModel = videoPlayerViewModel

    fun getYtPlayerViewModel(): PlayerViewModel = ytPlayerViewModel

    // endregion

    // region: Setup

    open fun setupDetectors() {
        // The last audio recording device type is set to BT_DEVICE before the detectors are
        // created, so anything they read at construction sees that value.
        getRoomManager().setLastAudioRecordingDeviceType(RoomManagerImpl.BT_DEVICE)
        // The detector instances are created with the fragment and their callback closures, but no
        // reference to them is kept in this class.
        RoomStatisticsChangeDetector(
            this,
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure,
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure2(this),
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure3(this),
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure4(this),
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure5(this),
            RoomFragmentExtCreateRoomStatisticsChangeDetectorClosure6(this)
        )
        ActiveAudioRecordingSessionDetector(
            this,
            RoomFragmentExtCreateActiveAudioRecordingSessionDetectorClosure(this)
        )
        // The permission result goes to GameRoomEventCallback with code 0. Across this file each
        // pairing of a handler class with an integer is used for exactly one source, so keep the
        // class, the integer and the event type together when moving a subscription.
        PermissionRequester(this)
            .request(*requiredPermissions)
            .subscribe(GameRoomEventCallback(this, 0))
    }

    /**
     * Decrements the counter that onCreate incremented and removes the same lazily created RTC
     * delegate, but only if the engine is present.
     */
    open fun removeRtcHandler() {
        RoomFragmentCounter.count--
        AgoraRtcService.rtcEngine?.removeHandler(rtcEngineEventDelegateLazy.value)
    }

    /**
     * The room state is refreshed first, and the camera request is made only when the local user
     * is in video chat. The same requester is passed to the consumer so that the consumer can act
     * on the request that produced the result.
     */
    open fun requestCameraPermissionIfNeeded() {
        getRoomManager().refreshRoomState()
        if (RoomModule.getService().isLocalUserInVideoChat()) {
            val permissionRequester = PermissionRequester(this)
            permissionRequester.request(Manifest.permission.CAMERA)
                .subscribe(CameraPermissionConsumer(this, permissionRequester))
        }
    }

    open fun setupRoom(view: View) {
        getRoomManager().registerRoomEventHandler(getRoomEventDelegate())
        // The second argument, true, means changes to any URI under Settings.System also notify
        // the observer.
        requireContext().contentResolver.registerContentObserver(
            Settings.System.CONTENT_URI,
            true,
            settingsObserver
        )
        // The view models from ViewModelProvider(this) are scoped to this fragment. roomInfo and
        // roomActions are reassigned on every setupRoom, and both roles point at the same room
        // manager.
        roomViewModel = GameRoomViewModel.create(this, RoomRepository())
        profileViewModel = ViewModelProvider(this)[UserProfileViewModel::class.java]
        videoPlayerViewModel = VideoPlayerViewModel.create(this, RelationAssist(context), getRoomManager())
        ytPlayerViewModel = ViewModelProvider(this)[PlayerViewModel::class.java]
        ytPlayerViewModel.roomInfo = getRoomManager()
        ytPlayerViewModel.roomActions = getRoomManager()
        shareScreenViewModel = ViewModelProvider(this)[ShareScreenViewModel::class.java]
        shareScreenViewModel.roomInfo = getRoomManager()
        shareScreenViewModel.roomActions = getRoomManager()
        soundCloudViewModel = ViewModelProvider(this)[SoundCloudViewModel::class.java]
        soundCloudViewModel.roomInfo = getRoomManager()
        soundCloudViewModel.roomActions = getRoomManager()
        // Called only so that the MediaListViewModel exists; the returned object is not kept here.
        MediaListModule.getService().createMediaListViewModel(this) // initialize MediaListViewModel
        // Must follow the view-model assignments above, because it copies them onto the action
        // manager. subscribeToEvents comes after it because the binding closures take that
        // populated manager.
        wireUpUiControllers()
        subscribeToEvents()
        // The rematch countdown starts only when there is no current matching state and the
        // arguments mark this as a matched entry. A missing bundle or key compares unequal to
        // true, so no countdown starts.
        if (RoomMatchingState.current == null) {
            if (arguments?.getBoolean("arg_room_enter_by_matching") == true) {
                viewRoomFooter.startRematchTimeCountDown()
            }
        }

        if (isNeedMini()) {
            getActionManager().roomDisplayAction.changeDisplayMode(
                RoomDisplayMode.RegularMinimized,
                false
            )
        }
        // Only the room's creator gets the automatic invite dialog and the bootstrap block, which
        // waits until the lifecycle is started.
        if (isRoomCreatedByMyself()) {
            getActionManager().launchGameRoomInviteDialogAutomatically()
            ApiResultUtils.lifecycleScope(this)
                .launchWhenStarted(RoomFragmentExtPerformBootstrapActionsClosure(this))
        }
        getActionManager().addPlaceHolderImage(
            getRoomManager().room.background,
            getRoomManager().room.game.background
        )

        // Room data is renewed unless the room is mocked or was taken over. A missing "taken over"
        // argument counts as not taken over, so the data is renewed in that case.
        if (!isOpenFromMock()) {
            if (arguments?.getBoolean("arg_room_open_from_taking_over") != true) {
                getRoomManager().roomDataManager.renewGameRoomData()
            }
        }
        // The raw storytelling video is set as the data source before the lazy launch is
        // triggered, so the started block has its source in place.
        if (isOpenWithRobot()) {
            getVideoPlayerViewModel().relationAssist.setDataSource(DataSource().apply {
                rawId = R.raw.storytelling_video2
            })
            playRobotVideoLazy.value
        }
        // The bootstrap block runs only for the welcome party host, checked against the current
        // user.
        if (getRoomManager().isWelcomePartyRoom) {
            val ownerId = getRoomManager().welcomePartyHost.uid
            if (UserManager.isCurrentUser(ownerId)) {
                ApiResultUtils.lifecycleScope(this)
                    .launchWhenStarted(RoomFragmentExtPerformBootstrapActionsClosure2(this))
            }
        }
        hideKeyboard()
        // pendingHostBootstrap is one-shot. It is cleared right after the check whatever the
        // outcome, so a non-host entering also consumes it, and a later host entry will not
        // bootstrap.
        if (AppState.pendingHostBootstrap && RoomModule.getService().isMyRoleHost()) {
            ApiResultUtils.lifecycleScope(this)
                .launchWhenStarted(RoomFragmentExtPerformBootstrapActionsClosure3(this))
        }
        AppState.pendingHostBootstrap = false

        getRoomManager().statusTracker.update(0)

        // Subscribes the room's MQTT topics for this room object, with null passed as the second
        // argument.
        MqttTopicManager.subscribeRoom(getRoomManager().room, null)
        // For group rooms, group info is fetched through launchIO, and the first closure receives
        // groupData to fill. That LiveData is local and observed with the fragment as owner. This
        // block reads getActionManager().roomViewModel, so it must stay after wireUpUiControllers.
        if (getRoomManager().isGroupRoom()) {
            val viewModel = getActionManager().roomViewModel
            val groupId = getRoomManager().getGroupId()
            val groupData = MutableLiveData<Any>()
            viewModel.launchIO(
                GameRoomViewModelFetchGroupInfoClosure(groupId, groupData, viewModel),
                GameRoomViewModelFetchGroupInfoClosure2(viewModel)
            )
            observeLiveDataNonNull(this, groupData, RoomFragmentExtPerformBootstrapActionsClosure4(this))
        }
        (getActionManager().gameRoomRootView?.findViewById<View>(R.id.viewCreateFriendRoomTip)
                as CreateFriendsRoomTipView).update()
    }

    /**
     * The container gets the child fragment manager, so its fragments belong to this fragment. The
     * header, footer and mini overlay are bound to the same room object that the manager holds at
     * this moment.
     */
    open fun subscribeToEvents() {
        viewRoomFragmentContainer.setFragmentManager(childFragmentManager)
        val room = getRoomManager().room
        viewRoomHeader.bindTo(room)
        viewRoomFooter.bindTo(room)
        viewRoomMiniOverlay.bindTo(room)

        // Each LiveData change is passed to a closure holding the action manager, which routes
        // view-model state into the manager's UI.
        observeLiveData(this, getRoomViewModel().roomData, GameRoomFragmentBindsClosure(getActionManager()))
        observeLiveData(this, getYtPlayerViewModel().playerState, GameRoomFragmentBindsClosure2(getActionManager()))
        observeLiveData(this, getSoundCloudViewModel().soundCloudState, GameRoomFragmentBindsClosure3(getActionManager()))
        observeLiveData(this, getShareScreenViewModel().shareScreenEnabled, GameRoomFragmentBindsClosure4(getActionManager()))
        observeLiveData(this, getShareScreenViewModel().shareScreenDisabled, GameRoomFragmentBindsClosure5(getActionManager()))
        observeLiveData(this, getYtPlayerViewModel().mediaLoadingState, GameRoomFragmentBindsClosure6(getActionManager()))
        observeLiveData(this, getYtPlayerViewModel().mediaExternalState, GameRoomFragmentBindsClosure7(getActionManager()))
        observeLiveData(this, getSoundCloudViewModel().mediaExternalState, GameRoomFragmentBindsClosure8(getActionManager()))
        // The display-mode change event comes from roomDisplayAction and is handled by a closure
        // holding the same roomDisplayAction.
        observeLiveData(this, getRoomState().changeRoomDisplayModeEvent, GameRoomFragmentBindsClosure9(getRoomState()))

        // Every bus subscription is delivered on the main thread and ends at view destroy, so
        // each view creation has its own handlers and none outlive the views they use.
        RxBus.getInstance()
            .toFlowable(LobbyNotifyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 0))
        RxBus.getInstance().toFlowable(RoomSettingUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventListener(this, 1))
        RxBus.getInstance().toFlowable(JoinGroupRoomEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventObserver(this, 3))
        RxBus.getInstance().toFlowable(OffAirEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 4))

        RxBus.getInstance().toFlowable(GlobalStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventHandler(this, 4))
        RxBus.getInstance().toFlowable(RoomMinimizeEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventObserver(this, 4))

        RxBus.getInstance().toFlowable(RoomDisplayEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventListener(this, 4))

        RxBus.getInstance()
            .toFlowable(DispatchBackClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventReceiver(this, 4))
        RxBus.getInstance()
            .toFlowable(ApplySpeakerDialogEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventCallback(this, 5))
        RxBus.getInstance()
            .toFlowable(SpeakerDialogEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 5))
        RxBus.getInstance()
            .toFlowable(MediaHandleEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventHandler(this, 0))
        RxBus.getInstance()
            .toFlowable(RoomFloatingMoveEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventObserver(this, 0))

        RxBus.getInstance()
            .toFlowable(MediaActionEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventListener(this, 0))
        RxBus.getInstance()
            .toFlowable(MediaControlEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventReceiver(this, 0))

        // Both filters must pass, in order, before the profile-click handler runs. Their
        // conditions live in InviteSearchFilter and InviteSearchProfileFilter.
        RxBus.getInstance().toFlowable(InviteSearchToProfileClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .filter(InviteSearchFilter)
            .filter(InviteSearchProfileFilter)
            .subscribe(GameRoomEventCallback(this, 1))

        RxBus.getInstance()
            .toFlowable(ProfileClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 1))

        RxBus.getInstance()
            .toFlowable(InviteUserCallClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventHandler(this, 1))

        RxBus.getInstance()
            .toFlowable(InviteSpeakEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventObserver(this, 1))

        RxBus.getInstance()
            .toFlowable(SipContactUserClickedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventReceiver(this, 1))

        RxBus.getInstance().toFlowable(RoomUserSpeakApplyEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventCallback(this, 2))

        RxBus.getInstance().toFlowable(SpeakAppliesUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 2))

        RxBus.getInstance().toFlowable(SpeakerListUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventHandler(this, 2))

        RxBus.getInstance().toFlowable(MainUserMuteStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventObserver(this, 2))

        RxBus.getInstance().toFlowable(SpeakApplyNotificationClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventListener(this, 2))

        RxBus.getInstance().toFlowable(SpeakApplyGooglePushClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventReceiver(this, 2))

        RxBus.getInstance().toFlowable(ApplySpeakerEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventCallback(this, 3))
        // throttleFirst passes the first event in each 700 ms window and drops the rest. For
        // events at 0, 300 and 800 ms, the events at 0 and 800 ms are delivered.
        RxBus.getInstance().toFlowable(YoutubeStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .throttleFirst(700L, TimeUnit.MILLISECONDS)
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventSubscriber(this, 3))
        RxBus.getInstance().toFlowable(SoundCloudSearchClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventHandler(this, 3))
        RxBus.getInstance().toFlowable(YoutubeSearchClickEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventListener(this, 3))
        RxBus.getInstance().toFlowable(SoundCloudLyricsEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventReceiver(this, 3))

        RxBus.getInstance().toFlowable(VideoPlayerUpdateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
            .subscribe(GameRoomEventCallback(this, 4))
    }

    /**
     * The room manager's viewActionManager is cleared only when its view is still this fragment,
     * because a newer screen may already have taken it over. In that case the speak-request
     * countdown is stopped as well. The same event delegate and settings observer that setupRoom
     * registered are removed.
     */
    open fun cleanUpOnDestroyView() {
        if (getRoomManager().viewActionManager?.view == this) {
            getRoomManager().viewActionManager = null
            viewRoomFooter.stopApplyToSpeakCountDown()
        }
        getRoomManager().unregisterRoomEventHandler(getRoomEventDelegate())
        requireContext().contentResolver.unregisterContentObserver(settingsObserver)
        // The guide flag is reset on every view destroy, so it is false when the next view is
        // created.
        PreferenceUtils.putBoolean("key_show_guide_view", false)

        // Dialogs are dismissed by tag with state loss allowed, because this can run after the
        // state has been saved, when a plain dismiss would throw. A tag with no fragment yields
        // null and is skipped.
        val pfm = parentFragmentManager
        (pfm.findFragmentByTag(ChangeGameDialogFragment.TAG) as ChangeGameDialogFragment?)
            ?.dismissAllowingStateLoss()
        (pfm.findFragmentByTag(GameRoomMenuDialogFragment.TAG) as GameRoomMenuDialogFragment?)
            ?.dismissAllowingStateLoss()
        (pfm.findFragmentByTag(ReconnectChannelDialogFragment.TAG) as ReconnectChannelDialogFragment?)
            ?.dismissAllowingStateLoss()

        (pfm.findFragmentByTag(WelcomePartyPromptDialogFragment.TAG) as WelcomePartyPromptDialogFragment?)
            ?.dismissAllowingStateLoss()
        (pfm.findFragmentByTag(ApplyCameraPermissionDialogFragment.TAG) as ApplyCameraPermissionDialogFragment?)
            ?.dismissAllowingStateLoss()
        // The room container's child fragments are removed together with the view.
        viewRoomFragmentContainer.removeAllFragments()

        // This dialog is looked up in the action manager's fragmentManager, not in
        // parentFragmentManager like the dialogs above.
        var topVisibleFragment =
            getActionManager().fragmentManager.findFragmentByTag(ApplyToSpeakListDialogFragment.TAG)
                    as ApplyToSpeakListDialogFragment?
        topVisibleFragment?.dismissAllowingStateLoss()

        // A MockGameRoomFragment instance leaves the global in-room flag untouched. Every other
        // instance clears it on view destroy.
        if (this !is MockGameRoomFragment) {
            AppState.isInGameRoom = false
        }
    }

    /**
     * Fills the action manager with this fragment, the view models and the helpers built from it,
     * then the UI controllers, the YouTube player and the element grid. cleanUpOnDestroyView later
     * compares the room manager's viewActionManager.view against this fragment.
     */
    open fun wireUpUiControllers() {
        actionManager.let { am ->
            am.view = this
            am.roomViewModel = getRoomViewModel()
            am.profileViewModel = profileViewModel
            am.ytPlayerViewModel = getYtPlayerViewModel()
            am.videoPlayerViewModel = getVideoPlayerViewModel()
            am.shareScreenViewModel = getShareScreenViewModel()
            am.soundCloudViewModel = getSoundCloudViewModel()
            am.webAssetsViewModel = webAssetsViewModelLazy.value
            am.orientationDetector = OrientationDetector(
                this,
                getYtPlayerViewModel()
            )
            // value read without further use
            AppConfig.isDebug
            // A fresh RoomUiState and fresh helpers are created on every view creation, so no UI
            // state carries over from a destroyed view.
            am.uiState = RoomUiState()
            am.speakerRecorder = RoomSpeakersRecorder(am)
            am.displayProxy = p_2(am)
            am.speakerImageSizePercentageManager =
                SpeakerImageSizePercentageManager(am)
            am.progressDialog = LobbyProgressDialog(context)
            am.sipCountDownUtils =
                SipSpeakerCountDown(am)
            // Three video-chat controllers are kept in the map under "genuine", "mock" and
            // "robot". The first two each get a new empty bundle, and the robot controller gets
            // the video player view model instead.
            am.uiControllers["genuine"] =
                VideoChatUiController(
                    this,
                    getRoomManager(),
                    getRoomManager(),
                    BundleUtils.newBundle()
                )
            am.uiControllers["mock"] =
                MockVideoChatUiController(
                    this,
                    getRoomManager(),
                    getRoomManager(),
                    BundleUtils.newBundle()
                )
            am.uiControllers["robot"] =
                RobotVideoChatUiController(
                    this,
                    getRoomManager(),
                    getRoomManager(),
                    getVideoPlayerViewModel()
                )
            // The "genuine" controller is active by default; other code can switch by looking up
            // another key in uiControllers.
            am.videoChatUiController = am.uiControllers["genuine"]

            // The action manager observes the view lifecycle, not the fragment lifecycle, so it
            // follows the lifetime of each created view.
            viewLifecycleOwner.lifecycle.addObserver(am)
            am.soundCloudPlayer =
                SoundCloudUiController(
                    this,
                    getActionManager().soundCloudViewModel,
                    viewSoundCloudContainer
                )
            am.shareScreenPlayer =
                ShareScreenUiController(
                    this,
                    getActionManager().shareScreenViewModel,
                    viewShareScreenContainer
                )
            // The custom player UI is inflated first because the controller below needs the
            // inflated view.
            val customPlayerUi =
                viewYouTubePlayer.inflateCustomPlayerUi(R.layout.layout_custom_player_ui_for_room)
            am.youtubePlayerUiController =
                YouTubePlayerUiController(
                    this,
                    getActionManager().ytPlayerViewModel,
                    customPlayerUi,
                    viewYouTubePlayer,
                    progressLoadingContent,
                    viewYouTubeOverlayController
                )
            viewYouTubePlayer.addYouTubePlayerListener(
                RoomYouTubePlayerListener(
                    this
                )
            )
            viewYouTubePlayer.addFullScreenListener(
                FullScreenListener(
                    this
                )
            )
            // The injected script is set before initialize is called, and the orientation detector
            // attaches only after the player has been initialized.
            viewYouTubePlayer.setInjectedJavascript(getActionManager().webAssetsViewModel.injectedJavascript)
            viewYouTubePlayer.initialize(RoomViewHost())
            getActionManager().orientationDetector.attachPlayerView(viewYouTubePlayer)
            // For room type 3 the YouTube container and overlay keep their layout visibility. For
            // any other type both are hidden.
            if (getRoomManager().getRoomType() == 3) {
                Logger.d(getLogTag(), "do nothing")
            } else {
                setVisible(viewYouTubePlayerContainer, false)
                setVisible(viewYouTubeOverlayController, false)
            }
            // Stable ids are turned off and the action manager's data observer is registered, so
            // that observer sees every adapter change.
            val adapter = RoomElementsAdapter(getActionManager())
            adapter.setHasStableIds(false)
            adapter.registerAdapterDataObserver(adapter.actionManager.elementsDataObserver)
            val recyclerView = recyclerViewElements
            recyclerView.adapter = adapter
            // This block runs once the lifecycle reaches created and gets the recycler view.
            ApiResultUtils.lifecycleScope(this)
                .launchWhenCreated(RoomFragmentExtSetupRoomMainElementsClosure1x2x1(recyclerView))

            // Item animations are disabled for element updates.
            recyclerView.itemAnimator = null
            // The grid has 12 spans, and the lookup returns each element's width as a count of
            // them. For example, 6 fills half a row, 4 a third and 12 the whole row.
            val gm: GridLayoutManager = SafeGridLayoutManager(recyclerView.context, 12)
            gm.spanSizeLookup = RoomElementsSpanSizeLookup(adapter, recyclerView)
            recyclerView.layoutManager = gm
            val roomManager = getRoomManager()
            // The adapter is stored on the room manager before updateRoomElements runs, so the
            // element update reaches this adapter.
            roomManager.elementsAdapter = adapter
            roomManager.updateRoomElements(roomManager.room)
        }
    }

    // endregion

}
