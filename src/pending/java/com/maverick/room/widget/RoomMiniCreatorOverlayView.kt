/*
 * Floating mini overlay that shows the user's avatar as a room-creator button, and a card for a
 * room on a remote client when the room service reports one. While attached to a window it listens
 * on RxBus for view refreshes, show/hide requests, friends' join requests, room state changes and
 * heartbeats, and drops all of these subscriptions on detach. The idle, loading and avatar-alpha
 * views follow the service's creating flag in updateViews, and the create-room callbacks set the
 * same views directly. After a room is created, the view's x/y is saved under the floating-window
 * position keys, which getLastWindowPosition reads back with screen-based defaults.
 */
package com.maverick.room.widget

import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.setInvisible
import com.maverick.base.kotlin_ext.setVisible
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.PointF
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.maverick.base.component.MyActivityLifecycleCallback
import com.maverick.base.entity.RoomAmpInfo
import com.maverick.base.event.DisplaySoftInputEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.chat.ChatType
import com.maverick.lobby.R
import com.maverick.mtask.MsgTaskManager
import com.maverick.room.manager.RoomManagerImpl
import com.maverick.room.manager.RoomViewActionManager
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils
import com.maverick.base.util.UserManager
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.room_creator_mini_overlay_view.view.*
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import l8.RoomInvitationEvent
import app.event.RoomRequestEvent
import l8.ViewsUpdateEvent
import mc.DisplayStateEvent
import mc.RoomStateEvent
import r.setAlphaValue
import analytics.AmpTracker
import sg.ContextHolderDelegate
import sg.RoomOverlayHost
import roomview.RoomViewHost
import yf.FriendJoinedMessage
import yf.NoMicPermissionMessage
import zc.RoomCreateState

class RoomMiniCreatorOverlayView @JvmOverloads constructor(
    context: Context, attr: AttributeSet? = null
) :
    ConstraintLayout(context, attr), RoomOverlayHost, RoomViewHost {
    /**
     * Source of contextToUse, which is passed to the room service when this view creates a room.
     */
    private val contextDelegate = ContextHolderDelegate(context)
    override val contextToUse: Context get() = contextDelegate.contextToUse
    override val dependedView: View
    var onClickTipListener: (() -> Unit)? = null
    internal var onOverlayViewClick: (itemAction: String) -> Unit
    private val gameTakeOver: () -> Unit
    private var disposable: CompositeDisposable? = null
    /**
     * The delayed hide queued on rootView by onDisplayStateChanged, kept so a later show or hide
     * can remove it first; null when no hide is queued.
     */
    private var pendingHide: Runnable? = null

    companion object {
        /**
         * Both defaults are passed unchanged to createRoomWithRejoinCheck when a friend's join
         * request starts a room.
         */
        const val defaultGameId = 3L
        const val defaultRoomLockType = 2
        var CREATOR_FLOAT_VIEW_HAS_TAB_Y = 0f
        /**
         * Rewritten with this view's current y on every call to post.
         */
        var CREATOR_FLOAT_VIEW_Y = 0f
        internal val TAG by lazy { javaClass.canonicalName }
    }

    /**
     * The layout must be inflated, attached to this view, before initViews, because initViews
     * reads the synthetic views such as viewShadow and viewCreatorStart.
     */
    init {
        onOverlayViewClick = RoomMiniCreatorOverlayViewOnOverlayViewClickClosure(context, this)
        gameTakeOver = RoomMiniCreatorOverlayViewGameTakeOverClosure(context, this)
        LayoutInflater.from(context).inflate(R.layout.room_creator_mini_overlay_view, this, true)
        initViews()
        dependedView = this
    }

    /**
     * Falls back to x = screen width and y = half the screen height minus 50 dp in pixels; on a
     * 1080x2340 screen at density 3 that gives (1080, 1020). The keys match the ones written in
     * onCreateRoomSuccess.
     */
    private fun getLastWindowPosition(): PointF {
        val x = PreferenceUtils.getFloat(
            "key_room_floating_window_position" + "_x",
            AppContextHolder.get().resources.displayMetrics.widthPixels * 1f
        )
        val y =
            PreferenceUtils.getFloat(
                "key_room_floating_window_position" + "_y",
                AppContextHolder.get().resources.displayMetrics.heightPixels / 2f - dpToPx(
                    50
                )
            )
        return PointF(x, y)
    }

    private fun initViews() {
        // The shadow is sized from RoomMiniInRoomOverlayView's constants, and the params are
        // assigned back so the new size is applied.
        val layoutParams = viewShadow.layoutParams
        layoutParams.width = RoomMiniInRoomOverlayView.creatorRoomMiniWidth
        layoutParams.height = RoomMiniInRoomOverlayView.roomMiniHeight
        viewShadow.layoutParams = layoutParams

        viewShadow.setShadow(0f, 0f, 0f, RoomMiniInRoomOverlayView.shadowCornerRadius)

        // Sets the initial idle or loading state before any click listener can fire.
        updateViews()
        viewCreatorStart.setOnClickListener(
            RoomMiniCreatorOverlayViewInitViewsInlinedSingleClickDefaultClosure(
                false, viewCreatorStart, 500L, false, this
            )
        )
        // A move-room tap on the remote-client card runs gameTakeOver.
        viewRoomInRemoteClient.setOnMoveRoomClick {
            gameTakeOver()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // A new set of subscriptions is made on every attach. Each is observed on the main thread
        // because its handler changes views.
        val compositeDisposable = CompositeDisposable()
        compositeDisposable.add(
            RxBus.getInstance().toObservable(ViewsUpdateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    updateViews()
                }
        )
        compositeDisposable.add(
            RxBus.getInstance().toObservable(DisplayStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onDisplayStateChanged(it)
                }
        )
        compositeDisposable.add(
            RxBus.getInstance().toObservable(DisplaySoftInputEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                }
        )
        compositeDisposable.add(
            RxBus.getInstance().toObservable(RoomRequestEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    onRoomRequest(it)
                }
        )

        // The event is handled in a coroutine on the context's lifecycleScope. If the context is
        // not a LifecycleOwner, the event is dropped.
        compositeDisposable.add(
            RxBus.getInstance().toObservable(RoomStateEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { event ->
                    val lifecycleOwner = context as? LifecycleOwner
                    if (lifecycleOwner != null) {
                        lifecycleOwner.lifecycleScope.launch(
                            Dispatchers.Main,
                            block = RoomMiniCreatorOverlayViewOnAttachedToWindowClosure1x5x1x1(event, this)
                        )
                    }
                }
        )
        compositeDisposable.add(
            RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onHeartBeatEvent)
        )
        disposable = compositeDisposable
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Disposing and nulling ends every bus subscription. A later attach builds a fresh set.
        disposable?.dispose()
        disposable = null
    }

    /**
     * If the keyboard opens, the overlay is hidden. When it closes outside an active room, only a
     * log line is written. Inside a room that is not minimized, the overlay stays hidden.
     */
    private fun onDisplaySoftInput(event: DisplaySoftInputEvent) {
        if (event.display) {
            setVisible(this, false)
        } else {  //关闭输入法的时候要根据情况显示
            if (!RoomModule.getService().isInActiveRoom()) {
                Logger.d("setVisible=isRoomMiniCreatorOverlayEnabled")
            } else {  //在房间，且未最小化的时候
                if (!RoomModule.getService().isRoomMinimized()) {
                    setVisible(this, false)
                }
            }
        }
    }

    private fun onDisplayStateChanged(event: DisplayStateEvent) {
        if (event.show) {
            // A show cancels any hide still queued, so a show that follows a delayed hide wins.
            pendingHide?.let { rootView.removeCallbacks(it) }
            pendingHide = null
            Logger.d("setVisible=onDisplayStateChanged-${true}")
            setVisible(this, true)
            updateViews()
            //如果有远程主机数据就显示
            updateWebRoomView(
                RoomModule.getService().getRemoteClientRoom(),
                RoomModule.getService().getRemoteClient()
            )
        } else {
            // Hiding is delayed by event.delay; a later show event cancels this pending hide.
            pendingHide?.let { rootView.removeCallbacks(it) }
            val hide = Runnable {
                setVisible(this, false)
            }
            pendingHide = hide
            // The hide is posted on rootView, and removeCallbacks uses the same rootView, so a
            // queued hide can still be cancelled.
            rootView.postDelayed(hide, event.delay)
        }
    }

    private fun onHeartBeatEvent(event: HeartBeatEvent) {
        // Only every thousandth heartbeat does work: counts 0, 1000, 2000 pass, while 999 and 2500
        // are skipped.
        if (event.count % 1000 == 0) {
            if (RoomModule.getService().isInRemoteClientRoom()) {
                updateWebRoomView(
                    RoomModule.getService().getRemoteClientRoom(),
                    RoomModule.getService().getRemoteClient()
                )
            } else {
                setVisible(viewRoomInRemoteClient, false)
                // Outside a remote-client room, the empty placeholder is shown only when the app
                // has no active room.
                setVisible(viewRoomMiniEmpty, !RoomModule.getService().isInActiveRoom())
            }
        }
    }

    private fun onRoomRequest(event: RoomRequestEvent) {
        // Without the microphone permission the friend's join request is answered with a private
        // message and no room is created.
        if (ContextCompat.checkSelfPermission(context, "android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
            val message = NoMicPermissionMessage()
            message.setChatTarget(ChatType.PRIVATE_CHAT.ordinal, event.userId)
            message.content = context.getString(R.string.join_failed_no_mic_permission_toast)
            MsgTaskManager.sendMessage(message, null)
            return
        }
        // The request is ignored with no reply while another room action is running or the app is
        // in the background. The hard cast below requires the context to be a LifecycleOwner.
        if (!RoomManagerImpl.roomActionInProgress.get() && MyActivityLifecycleCallback.isAppForeground()) {
            val service = RoomModule.getService()
            // On success, the order is: mark the room as created for others to join, track it and
            // save the position, post a RoomInvitationEvent, then send the friend a
            // FriendJoinedMessage whose content is the room id and which carries the room proto.
            service.createRoomWithRejoinCheck(
                contextToUse,
                (context as LifecycleOwner).lifecycleScope,
                defaultGameId,
                defaultRoomLockType,
                eventName = "InApp",
                from = "StartOwnRoom_FriendJoinedMe",
                onRejoinConfirmed = RoomMiniCreatorOverlayViewOnRoomRequestClosure2(this),
                onNotInAnyRoom = RoomMiniCreatorOverlayViewOnRoomRequestClosure3(this),
                onSuccess = {
                    RoomModule.getService().setRoomInitiallyCreatedForOthersToJoin(it.roomId)
                    onCreateRoomSuccess(it, "StartOwnRoom_FriendJoinedMe")
                    RxBus.getInstance().post(RoomInvitationEvent(event.userId))
                    val message = FriendJoinedMessage()
                    message.setChatTarget(ChatType.PRIVATE_CHAT.ordinal, event.userId)
                    message.content = it.roomId
                    message.roomPB = it
                    MsgTaskManager.sendMessage(message, null)
                },
                onFailed = RoomMiniCreatorOverlayViewOnRoomRequestClosure5(this)
            )
        }
    }

    fun updateWebRoomView(room: LobbyProto.RoomPB, clientInfo: LobbyProto.ClientInfo) {
        // A room id that is empty or only whitespace counts as no remote room.
        if (room.roomId.isNotBlank()) {
            setVisible(viewRoomInRemoteClient, true)
            viewRoomInRemoteClient.updateData(room, clientInfo)
            setVisible(viewRoomMiniEmpty, false)
        } else {
            setVisible(viewRoomInRemoteClient, false)
            //当前App内没有任何已存在的房间
            setVisible(viewRoomMiniEmpty, !RoomModule.getService().isInActiveRoom())
        }
    }

    private fun updateViews() {
        // The placeholder drawable is also used on load error, so a missing photo still shows an
        // avatar shape.
        Glide.with(this)
            .load(UserManager.getInstance().profilePhoto)
            .placeholder(R.drawable.base_avatar_placeholder_black)
            .error(R.drawable.base_avatar_placeholder_black)
            .circleCrop()
            .into(imageMyAvatar)
        // While a room is being created, the avatar is fully opaque and the loading view is on.
        // Otherwise the avatar alpha is 0. onWhenNotInAnyRoom and onCreateRoomWithRejoinConfirmed
        // repeat the creating branch, and onCreateRoomFailed repeats the other one.
        val isCreatingRoom = RoomModule.getService().isCreatingRoom()
        setInvisible(viewStateIdle, !isCreatingRoom)
        setVisible(viewStateLoading, isCreatingRoom)
        setAlphaValue(imageMyAvatar, if (isCreatingRoom) 1.0f else 0.0f)
    }

    /**
     * This overload sets the created-by-click flag and records the AmpTracker event with the
     * caller's source tag, then runs the override below.
     */
    fun onCreateRoomSuccess(
        room: LobbyProto.RoomPB,
        from: String,
        shouldSendInvitation: Boolean = true,
        shouldNotifyHost: Boolean = false
    ) {
        RoomCreateState.siteWhenRoomCreatedByUserClick = true
        val roomAmpInfo = RoomAmpInfo.fromRoom(room)
        AmpTracker.track(
            "InApp",
            from,
            roomAmpInfo
        )
        onCreateRoomSuccess(room, shouldSendInvitation, shouldNotifyHost)
    }

    override fun onCreateRoomSuccess(
        room: LobbyProto.RoomPB,
        shouldSendInvitation: Boolean,
        shouldNotifyHost: Boolean
    ) {
        // The host's handling runs first. After it, the view's current x/y is stored so
        // getLastWindowPosition returns this spot.
        super.onCreateRoomSuccess(room, shouldSendInvitation, shouldNotifyHost)
        val x = this.x
        val y = this.y
        PreferenceUtils.putFloat("key_room_floating_window_position" + "_x", x)
        PreferenceUtils.putFloat("key_room_floating_window_position" + "_y", y)
        Logger.d("view======>y=${this.y}")
    }

    /**
     * Sets the same views as the creating branch of updateViews without asking the service.
     */
    fun onWhenNotInAnyRoom() {
        setInvisible(viewStateIdle, false)
        setVisible(viewStateLoading, true)
        setAlphaValue(imageMyAvatar, 1.0f)
    }

    /**
     * Returns the views to the not-creating state of updateViews: idle shown, loading hidden,
     * avatar alpha 0.
     */
    fun onCreateRoomFailed(throwable: Throwable) {
        setInvisible(viewStateIdle, true)
        setVisible(viewStateLoading, false)
        setAlphaValue(imageMyAvatar, 0.0f)
    }

    fun onCreateRoomWithRejoinConfirmed() {
        setInvisible(viewStateIdle, false)
        setVisible(viewStateLoading, true)
        setAlphaValue(imageMyAvatar, 1.0f)
    }

    /**
     * Both managers are taken from RoomViewHost's implementation through super<RoomViewHost>.
     */
    override val roomManager: RoomManagerImpl
        get() = super<RoomViewHost>.roomManager
    override val roomViewActionManager: RoomViewActionManager
        get() = super<RoomViewHost>.roomViewActionManager

    override fun post(action: Runnable): Boolean {
        // Every post, whether from this class or from outside code, records the current y before
        // the action is queued.
        CREATOR_FLOAT_VIEW_Y = y
        return super.post(action)
    }

    override fun setOnTouchListener(l: OnTouchListener?) {
        super.setOnTouchListener(l)
    }

    private var floatingTouchListener: FloatingOnTouchListener? = null
}
