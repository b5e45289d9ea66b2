/*
 * A floating mini card lets the user start their own room from the home screen, toggle "lock
 * myself", and see a room they hold on a remote client. It inflates its layout at construction. It
 * listens to RxBus events only while attached to a window and disposes them on detach. Both a card
 * click and an incoming RoomRequestEvent lead to RoomModule.service.createRoomWithRejoinCheck with
 * a CreateRoomConfig built from the companion defaults. That call's callbacks switch the card
 * between an idle state (avatar saturation 0) and a loading state (saturation 1). Launch handling
 * is delegated to ContextRoomLauncher; only onCreateRoomSuccess is overridden, to report analytics
 * and store the card position in AppPrefs.
 */
package com.maverick.room_ui.widget

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.event.RoomRejoinEvent
import app.event.RoomRequestEvent
import app.event.UpdateProfileEvent
import app.lobby.event.DisplayMiniCreatorEvent
import app.lobby.event.EnterRoomEvent
import lobbyevent.GameTakeOverEvent
import com.maverick.base.component.AppForegroundTracker
import com.maverick.base.component.BaseActivity
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.event.DisplaySoftInputEvent
import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.base.event.RoomMoveHereEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.clickVibrate
import com.maverick.base.kotlin_ext.setSaturation
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.CreateRoomConfig
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.thirdparty.amplitude.trackEvent
import com.maverick.base.util.AppPrefs
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.chat.ChatType
import com.maverick.base.util.login.LoginUtil
import com.maverick.base.util.permission.PermissionRequester
import com.maverick.common.home.AcceptRoomJoinDialogFragment
import com.maverick.common.home.AcceptRoomJoinUser
import com.maverick.common.soundcloud.SoundCloudUtil
import com.maverick.common.utils.showPermissionDeniedDialog
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.mtask.param.RoomRequestBusyParam
import com.maverick.room.delegate.ContextRoomLauncher
import com.maverick.room.delegate.RoomLaunchListener
import com.maverick.room.manager.RoomManagerImpl
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.room_creator_mini_overlay_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The context is cast to BaseActivity, AppCompatActivity and LifecycleOwner without checks in
 * several places, so it must be an activity implementing all three or those paths throw
 * ClassCastException. RoomLaunchListener calls go to ContextRoomLauncher(context) except
 * onCreateRoomSuccess, which is overridden below.
 */
class RoomMiniCreatorOverlayView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), RoomLaunchListener by ContextRoomLauncher(context) {
    companion object {
        /**
         * Lock type used for rooms started from a click; onRoomRequest replaces it with 1 when the
         * active user has lockMySelf set.
         */
        const val defaultRoomLockType = 2
        const val defaultGameId = 3L

        internal val TAG: String by lazy(RoomMiniCreatorOverlayViewCompanionTAGClosure2)
        var CREATOR_FLOAT_VIEW_HAS_TAB_Y = 0F
        /**
         * Overwritten with the view's current y on every call to post, so it holds the y from the
         * latest post rather than a fixed position.
         */
        var CREATOR_FLOAT_VIEW_Y = 0F
    }

    /**
     * The String argument is passed on as the config's enterActivity and to onCreateRoomSuccess.
     * Clicks do nothing in teenager mode or while the card's alpha is exactly 0. runCatching
     * swallows exceptions thrown during setup, such as a failed BaseActivity cast.
     */
    internal var onOverlayViewClick: (String) -> Unit = { enterActivity: String ->
        LogUtil.debug("onOverlayViewClick===>$alpha")
        if (!UserManager.isTeenagerModeOn(context) && alpha != 0F) {
            runCatching {
                clickVibrate()
                PermissionRequester(context as BaseActivity)
                    .request(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                    .subscribe { _ ->
                        RoomManagerImpl.isCreateRoomClicked.set(true)
                        // The emitted permission result is ignored; the decision below re-reads
                        // both getters, so the room is created only when camera and microphone are
                        // both granted at this moment.
                        LogUtil.info(
                            TAG,
                            ": hasCameraPermission = $hasCameraPermission  hasAudioPermission = $hasAudioPermission"
                        )
                        if (hasCameraPermission && hasAudioPermission) {
                            // Rejoin confirmation and the "not in any room" callback both switch
                            // the card to loading, and failure restores idle. Success passes
                            // createdRoom = true; the other onCreateRoomSuccess arguments take the
                            // defaults declared on RoomLaunchListener, since an override cannot
                            // declare its own.
                            RoomModule.service.createRoomWithRejoinCheck(
                                getContextToUse(),
                                (context as LifecycleOwner).lifecycleScope,
                                CreateRoomConfig.Builder().apply {
                                    roomLockType(defaultRoomLockType)
                                    gameId(defaultGameId)
                                    enterSource("InApp")
                                    this.enterActivity(enterActivity)
                                }.build(),
                                ::onCreateRoomWithRejoinConfirmed,
                                shouldRejoinRoom = ::onWhenNotInAnyRoom,
                                success = { room: LobbyProto.RoomPB ->
                                    onCreateRoomSuccess(room, enterActivity, createdRoom = true)
                                },
                                failure = ::onCreateRoomFailed
                            )
                        } else {
                            // Reached when either permission is still missing after the request,
                            // e.g. camera granted but microphone denied.
                            showPermissionDeniedDialog(context as Activity)
                        }
                    }
                    .bindToLifecycle(context as LifecycleOwner)
            }
        }
    }

    /**
     * Shared by the remote card's move-room click, RoomMoveHereEvent and GameTakeOverEvent, so all
     * three take the same path.
     */
    private val gameTakeOver: () -> Unit = RoomMiniCreatorOverlayViewGameTakeOverClosure(context, this)

    /**
     * Both getters query the system on every read, so they reflect grants made after the view was
     * created.
     */
    private val hasAudioPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.RECORD_AUDIO
        ) == PackageManager.PERMISSION_GRANTED
    private val hasCameraPermission: Boolean
        get() = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.CAMERA
        ) == PackageManager.PERMISSION_GRANTED
    /**
     * Non-null only between onAttachedToWindow and onDetachedFromWindow; each attach replaces it
     * with a fresh set of subscriptions.
     */
    private var disposable: CompositeDisposable? = null

    /**
     * Analytics fire only when locking, not when unlocking. The success callback receives this
     * view, the requested state and the context, so it can refresh the card afterwards.
     */
    internal val lockMySelf: (Boolean) -> Unit = { locked: Boolean ->
        if (locked) {
            trackEvent("LockMyselfOnHomescreen")
        }
        RoomModule.service.lockMySelf(
            getContextToUse(),
            (context as LifecycleOwner).lifecycleScope,
            locked,
            RoomMiniCreatorOverlayViewLockMySelfClosure1x1(this, locked, context),
            RoomMiniCreatorOverlayViewLockMySelfClosure1x2
        )
    }

    internal val onInviteUser: (String, String) -> Unit = RoomMiniCreatorOverlayViewOnInviteUserClosure(context)

    /**
     * Posted on rootView with a delay by onDisplayStateChanged and removed from rootView there, so
     * posting and cancelling must both use the same view.
     */
    private val hideRunnable = Runnable {
        setVisibleOrGone(false)
    }

    /**
     * Resets the card to idle, the same steps as onCreateRoomFailed. It is scheduled by
     * showLoadingAutoDismiss and cancelled on detach.
     */
    private val dismissRunnable = Runnable {
        viewStateIdle.setVisible(true)
        viewStateLoading.setVisibleOrGone(false)
        imageMyAvatar.imageView.setSaturation(0F)
    }

    init {
        // Inflation must happen before initViews, because the synthetic view references used there
        // resolve against the inflated children.
        LayoutInflater.from(context).inflate(R.layout.room_creator_mini_overlay_view, this, true)
        initViews()
    }

    private fun initViews() {
        // The shadow container takes its size and corner radius from RoomMiniInRoomOverlayView, so
        // both mini cards share the same dimensions.
        viewShadow.run {
            layoutParams = layoutParams.apply {
                width = RoomMiniInRoomOverlayView.creatorRoomMiniWidth
                height = RoomMiniInRoomOverlayView.roomMiniHeight
            }
            setShadow(0F, 0F, 0F, RoomMiniInRoomOverlayView.shadowCornerRadius)
        }
        // The card is put in its current idle or loading state before any listeners are attached.
        updateViews()
        val startView: View = viewCreatorStart
        startView.setOnClickListener(
            RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure(false, startView, 500L, false, this)
        )

        // The remote-client card's move action runs the same take-over closure as the bus events.
        viewRoomInRemoteClient.onMoveRoomClick = { gameTakeOver() }
        val lockView: View = viewLockMySelf
        lockView.setOnClickListener(
            RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure2(true, lockView, 500L, false, this)
        )
    }

    /**
     * When the keyboard is shown, the card is hidden. When it closes, nothing changes if there is
     * no active room (only a log line). With an active room, the card is hidden unless the room is
     * minimized.
     */
    private fun onDisplaySoftInput(event: DisplaySoftInputEvent) {
        if (event.display) {
            setVisibleOrGone(false)
        } else if (!isInActiveRoom()) {
            LogUtil.debug("setVisible=isRoomMiniCreatorOverlayEnabled")
        } else if (!RoomModule.service.isRoomMinimized()) {
            setVisibleOrGone(false)
        }
    }

    /**
     * Showing first cancels any pending hide. For example, a hide with withDelay 300 followed by a
     * show 100 ms later leaves the card visible instead of hiding it 200 ms after being shown.
     */
    private fun onDisplayStateChanged(e: DisplayMiniCreatorEvent) {
        if (e.display) {
            LogUtil.debug("setVisible=onDisplayStateChanged-${true}")
            rootView.removeCallbacks(hideRunnable)

            setVisible(true)
            updateViews()
            updateWebRoomView(
                RoomModule.service.getRemoteClientRoom(),
                RoomModule.service.remoteClient
            )
        } else {
            // withDelay is passed straight to postDelayed, so it is read as milliseconds.
            rootView.postDelayed(hideRunnable, e.withDelay)
        }
    }

    /**
     * Runs only on counts that are positive multiples of 1000 (1000, 2000, …); count 0 is excluded
     * even though 0 % 1000 is 0.
     */
    private fun onHeartBeatEvent(event: HeartBeatEvent) {
        if (event.count % 1000 == 0 && event.count > 0) {
            if (RoomModule.service.isInRemoteClientRoom()) {
                updateWebRoomView(
                    RoomModule.service.getRemoteClientRoom(),
                    RoomModule.service.remoteClient
                )
            } else {
                viewRoomInRemoteClient.setVisibleOrGone(false)
                viewRoomMiniEmpty.setVisibleOrGone(!isInActiveRoom())
            }
        }
    }

    /**
     * Restores the idle card when a join is refused for exceeding usage, matching
     * onCreateRoomFailed.
     */
    private fun onJoinRoomErrorByUsageExceedEvent(e: JoinRoomErrorByUsageExceedEvent) {
        viewStateIdle.setVisible(true)
        viewStateLoading.setVisibleOrGone(false)
        imageMyAvatar.imageView.setSaturation(0F)
    }

    private fun onRoomMoveHereEvent(e: RoomMoveHereEvent) {
        gameTakeOver()
    }

    /**
     * Without microphone permission, the requester gets a busy message in their private chat and
     * nothing else happens. Otherwise a locked user is asked through a dialog, and an unlocked
     * user launches at once.
     */
    private fun onRoomRequest(e: RoomRequestEvent) {
        if (!hasAudioPermission) {
            val taskParam = RoomRequestBusyParam().apply {
                setChatId(ChatType.PRIVATE_CHAT.ordinal, e.requestUserId)
                text = context.getString(R.string.join_failed_no_mic_permission_toast)
            }
            MsgTaskManager.sendTask(taskParam)
            return
        }
        val isLockMySelf = UserManager.getActiveUser().lockMySelf

        val launchHandler: (String) -> Unit = { activity: String ->
            if (!RoomManagerImpl.isRoomReleased.get() && AppForegroundTracker.isInForeground) {
                RoomModule.service.createRoomWithRejoinCheck(
                    getContextToUse(),
                    (context as LifecycleOwner).lifecycleScope,
                    CreateRoomConfig.Builder().apply {
                        roomLockType(if (isLockMySelf) 1 else defaultRoomLockType)
                        gameId(defaultGameId)
                        enterSource("InApp")
                        enterActivity(activity)
                        requestUserId(e.requestUserId)
                    }.build(),
                    RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x2(this),
                    shouldRejoinRoom = RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x3(this),
                    success = RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x4(
                        this,
                        activity,
                        isLockMySelf,
                        e
                    ),
                    failure = RoomMiniCreatorOverlayViewOnRoomRequestCreateRoomClosure1x5(this)
                )
            }
        }
        // For a locked user, the confirm callback receives launchHandler, so the room is created
        // only if the dialog is confirmed.
        if (isLockMySelf) {
            val dialog = AcceptRoomJoinDialogFragment().apply {
                arguments = bundleOf(
                    "user" to AcceptRoomJoinUser(
                        e.fromUser.profilePhoto,
                        e.fromUser.nickname
                    )
                )
                confirmCallback = RoomMiniCreatorOverlayViewOnRoomRequestClosure2x1(e, launchHandler)
                cancelCallback = RoomMiniCreatorOverlayViewOnRoomRequestClosure2x2(e)
            }
            // Needs an AppCompatActivity context for its fragment manager.
            dialog.show(
                ((context as AppCompatActivity).supportFragmentManager),
                AcceptRoomJoinDialogFragment.TAG
            )
        } else {
            // The chat message is parsed as a Long to pick the activity label. For example, "60"
            // gives 60 > 0 and the first label, while "0", an empty text or non-numeric text gives
            // 0 and the second label.
            val startOwnLabel = runCatching { e.response.chat.message.toLong() }.getOrDefault(0L)
            launchHandler(
                if (startOwnLabel > 0L) "startownroom_homepage_friendjoinme60s" else "StartOwnRoom_FriendJoinedMe"
            )
        }
    }

    private fun onUpdateProfileEvent(e: UpdateProfileEvent) {
        updateWebRoomView(RoomModule.service.getRemoteClientRoom(), RoomModule.service.remoteClient)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Every subscription delivers on the main thread, since each handler touches views.
        // UpdateProfileEvent is subscribed twice: every event refreshes the avatar and lock state,
        // and only type 1 refreshes the remote-client card.
        disposable = CompositeDisposable().apply {
            add(
                RxBus.getInstance().toObservable(UpdateProfileEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { updateViews() }
            )
            add(
                RxBus.getInstance().toObservable(DisplayMiniCreatorEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        onDisplayStateChanged(it)
                    }
            )
            add(
                RxBus.getInstance().toObservable(DisplaySoftInputEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { }
            )
            add(
                RxBus.getInstance().toObservable(RoomRequestEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onRoomRequest(it) }
            )
            // A safe cast is used here, so the event is ignored when the context is not a
            // LifecycleOwner. The launched block receives this view and the event.
            add(
                RxBus.getInstance().toObservable(EnterRoomEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { event ->
                        (context as? LifecycleOwner)?.lifecycleScope?.launch(
                            Dispatchers.Main,
                            block = RoomMiniCreatorOverlayViewOnAttachedToWindowClosure1x5x1x1(
                                this@RoomMiniCreatorOverlayView,
                                event
                            )
                        )
                    }
            )
            add(
                RxBus.getInstance().toObservable(GameTakeOverEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Exceptions from the take-over are swallowed so they cannot terminate
                        // this subscription.
                        runCatching { gameTakeOver() }
                    }
            )
            // A rejoin shows loading only when not already in an active room; the card returns to
            // idle after 5 seconds unless something else changes it first.
            add(
                RxBus.getInstance().toObservable(RoomRejoinEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { !isInActiveRoom() }
                    .subscribe { showLoadingAutoDismiss() }
            )
            add(
                RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onHeartBeatEvent(it) }
            )
            // The type filter runs before observeOn, so non-matching events are dropped on the
            // emitting thread.
            add(
                RxBus.getInstance().toObservable(UpdateProfileEvent::class.java)
                    .filter { it.type == 1 }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onUpdateProfileEvent(it) }
            )
            add(
                RxBus.getInstance().toObservable(RoomMoveHereEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onRoomMoveHereEvent(it) }
            )
            add(
                RxBus.getInstance().toObservable(JoinRoomErrorByUsageExceedEvent::class.java)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { onJoinRoomErrorByUsageExceedEvent(it) }
            )
        }
    }

    /**
     * The loading state is derived from isCreatingRoom rather than from earlier callbacks, so
     * calling this after a state change resynchronises the card. The lock button's colour and icon
     * both follow the active user's lockMySelf flag.
     */
    internal fun updateViews() {
        imageMyAvatar.setImage(
            icon = UserManager.getActiveUser().smallUserProfilePhoto,
            placeholderIcon = R.drawable.base_avatar_placeholder_black,
            errorIcon = R.drawable.base_avatar_placeholder_black
        )
        val isCreatingRoom = RoomModule.service.isCreatingRoom()
        viewStateIdle.setVisible(!isCreatingRoom)
        viewStateLoading.setVisibleOrGone(isCreatingRoom)
        imageMyAvatar.imageView.setSaturation(if (isCreatingRoom) 1F else 0F)
        LogUtil.info(LoginUtil.TAG, "updateViews()----   lockMySelf = ${UserManager.getActiveUser().lockMySelf}")
        viewLockMySelf.setSolidColor(
            ContextCompat.getColor(
                context,
                if (UserManager.getActiveUser().lockMySelf) R.color.colorWhite else R.color.colorWhite10
            )
        )
        imageLockMySelf.setImageResource(
            if (UserManager.getActiveUser().lockMySelf) R.drawable.ic_floating_locked else R.drawable.ic_floating_unlocked
        )
    }

    /**
     * Also passed as the rejoin-confirmed callback and reused by showLoadingAutoDismiss;
     * onWhenNotInAnyRoom applies the identical loading state.
     */
    fun onCreateRoomWithRejoinConfirmed() {
        viewStateIdle.setVisible(false)
        viewStateLoading.setVisibleOrGone(true)
        imageMyAvatar.imageView.setSaturation(1F)
    }

    fun onCreateRoomFailed(throwable: Throwable) {
        viewStateIdle.setVisible(true)
        viewStateLoading.setVisibleOrGone(false)
        imageMyAvatar.imageView.setSaturation(0F)
    }

    fun onWhenNotInAnyRoom() {
        viewStateIdle.setVisible(false)
        viewStateLoading.setVisibleOrGone(true)
        imageMyAvatar.imageView.setSaturation(1F)
    }

    private fun showLoadingAutoDismiss() {
        onCreateRoomWithRejoinConfirmed()
        // 5_000 is in milliseconds; each call posts its own runnable.
        postDelayed(dismissRunnable, 5_000)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing and nulling here stops events reaching a detached view; the next attach
        // creates new subscriptions.
        disposable?.dispose()
        disposable = null
        removeCallbacks(dismissRunnable)
    }

    override fun post(action: Runnable?): Boolean {
        // Records y just before queuing the action, which keeps CREATOR_FLOAT_VIEW_Y in step with
        // the view for any code that posts through it.
        CREATOR_FLOAT_VIEW_Y = this@RoomMiniCreatorOverlayView.y
        return super.post(action)
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
    }

    fun updateWebRoomView(room: LobbyProto.RoomPB?, clientInfo: LobbyProto.ClientInfo?) {
        // A missing room or client, or a blank room id, means no remote-client room: the remote
        // card is hidden and the empty card shows only when not in an active room.
        if (room == null || clientInfo == null || room.roomId.isBlank()) {
            viewRoomInRemoteClient.setVisibleOrGone(false)
            viewRoomMiniEmpty.setVisibleOrGone(!isInActiveRoom())
        } else {
            viewRoomInRemoteClient.setVisibleOrGone(true)
            // The remote card is made visible before it is filled, and the empty card is hidden so
            // that only one of the two shows.
            viewRoomInRemoteClient.updateData(room, clientInfo)
            viewRoomMiniEmpty.setVisibleOrGone(false)
        }

    }

    private fun isInActiveRoom(): Boolean {
        return RoomModule.service.isInActiveRoom()
    }

    override fun onCreateRoomSuccess(
        room: LobbyProto.RoomPB,
        enterActivity: String,
        rejoin: Boolean,
        minimized: Boolean,
        createdRoom: Boolean,
        requestJoin: Boolean,
        requestUserId: String
    ) {
        // Analytics and the flag are set before the delegated launcher runs.
        SoundCloudUtil.isSigningIn = true
        RoomAmp.reportEnterRoom("InApp", enterActivity, RoomAmpInfo.fromRoom(room))
        super.onCreateRoomSuccess(room, enterActivity, rejoin, minimized, createdRoom, requestJoin, requestUserId)
        val x = x
        val y = y
        // x and y are read after super returns and saved under the keys with "_x" and "_y"
        // appended, so the stored position is the card's position at the end of the launch.
        AppPrefs.putFloat("key_room_floating_window_position" + "_x", x)
        AppPrefs.putFloat("key_room_floating_window_position" + "_y", y)
        LogUtil.debug("view======>y=${this.y}")
    }
}
