package com.maverick.room.service

import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import com.maverick.agora.AgoraRtcService
import com.maverick.base.kotlin_ext.mainScope
import com.maverick.base.modules.MainModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.proto.LobbyProto
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.room.delegate.CurrentSpeakerUpdateDelegate
import com.maverick.room.widget.FloatServiceView
import delegate.RoomManagerDelegate
import vibration.VibrationHelper
import io.agora.rtc.video.VideoCanvas
import java.util.ArrayList
import kotlinx.coroutines.launch
import listener.RoomEventListener
import roomevent.BaseInfoEvent
import roomevent.NetworkQualityEvent
import roomevent.RaiseHandEvent
import roomevent.RoleChangedEvent
import roomevent.RoomDataChangedEvent
import roomevent.RoomEvent
import roomevent.RoomStateEvent
import roomevent.SlotsChangedEvent
import roomevent.UserJoinRoomEvent
import roomevent.UserLeaveRoomEvent
import roominfo.ConnectionStateEvent
import app.lobby.event.RoomInfoRefreshFailedEvent
import roominfo.RoomMessage
import audio.AudioVolumeInfo
import screenshare.SwitchToShareScreenMode
import com.maverick.room_ui.service.FloatingOnTouchListener
import com.maverick.base.util.AppContextHolder
import util.AppStateChangedEvent
import h9.Logger
import h9.PreferenceUtils

class RoomFloatService : Service() {
    private val speakerUpdateDelegate = CurrentSpeakerUpdateDelegate()
    private val windowManager by lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }
    private val layoutParams by lazy {
        WindowManager.LayoutParams().apply {
            // Overlay windows need the application-overlay type from Android O on; older versions
            // use the phone type.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
            // The window never takes key focus, and touches outside it reach the app underneath.
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            // The saved position is read twice, once for each axis, and truncated to whole pixels.
            x = PreferenceUtils.getFloatingWindowPosition().x.toInt()
            y = PreferenceUtils.getFloatingWindowPosition().y.toInt()
        }
    }

    private val floatingView by lazy {
        (View.inflate(AppContextHolder.getContext(), R.layout.room_float_service_view, null) as FloatServiceView).apply {
            bindTo()
            // The callback vibrates, opens the main screen and persists the final x and y under
            // keys ending in "_x" and "_y".
            setOnTouchListener(FloatingOnTouchListener(this, windowManager, this@RoomFloatService.layoutParams, { _, x, y ->
                VibrationHelper.vibrate()
                MainModule.getService().launchMainWithDefaultHomeTab(this@RoomFloatService)
                Logger.d("saveAppFloatingWindowPosition===>x=${x}  y=${y}")
                PreferenceUtils.putFloat("key_app_floating_window_position" + "_x", x)
                PreferenceUtils.putFloat("key_app_floating_window_position" + "_y", y)
            }))
        }
    }

    private var disposables: ml.a_2? = null

    private val roomManager by RoomManagerDelegate(1)
    private val roomEventListener = object : RoomEventListener() {
        override fun onRaiseHand(event: RaiseHandEvent) {
        }

        override fun onRoomEvent(event: RoomEvent) {
        }

        override fun onRoomDataChanged(event: RoomDataChangedEvent) {
        }

        override fun onNetworkQuality(event: NetworkQualityEvent) {
        }

        override fun onRoleChanged(event: RoleChangedEvent) {
        }

        override fun onRoomUpdated(room: LobbyProto.RoomPB) {
        }

        override fun onRoomStateChanged(event: RoomStateEvent) {
            floatingView.updateViews()
            // A finished room closes the floating window after its views are refreshed.
            if (event.isFinished) {
                dismiss(this@RoomFloatService)
            }
        }

        override fun onBaseInfoUpdated(event: BaseInfoEvent) {
        }

        override fun onCountChanged(count: Int) {
        }

        override fun onSlotsChanged(event: SlotsChangedEvent) {
            floatingView.updateViews()
        }

        override fun onUserStatusChanged(uid: Long, status: Int) {
        }

        override fun onRoomInfoRefreshFailed(event: RoomInfoRefreshFailedEvent) {
            // Close the floating window when the room info still cannot be loaded.
            mainScope().launch {
                // The window is only closed after a second refresh attempt also fails or errors.
                roomManager.refreshRoomInfo(onFailure = {
                  stop(AppContextHolder.getContext())
                }, onError = {
                    stop(AppContextHolder.getContext())
                })
            }
        }

        override fun onUserJoinRoom(event: UserJoinRoomEvent) {
            floatingView.updateViews()
            floatingView.onUserJoinRoom(event)
        }

        override fun onEnabledChanged(enabled: Boolean) {
        }

        override fun onRemoteStateChanged(uid: Long, state: Int, reason: Int) {
        }

        override fun onRoomMessage(message: RoomMessage) {
        }

        override fun onMutedStateUpdated(uid: Long, muted: Boolean) {
            floatingView.onMutedStateUpdated(uid, muted)
        }

        override fun onNetSpeed(uid: Long, netSpeed: Int) {
        }

        override fun onUserLeaveRoom(event: UserLeaveRoomEvent) {
        }

        override fun onAudioVolumeIndication(list: ArrayList<AudioVolumeInfo>) {
            list.let(floatingView::onAudioVolumeIndication)
        }

        override fun onAppBackground() {
        }

        override fun onDisabledChanged(uid: Long, disabled: Boolean) {
        }
    }

    /**
     * isRunning is set here so stop() only calls stopService while an instance exists.
     */
    override fun onCreate() {
        Logger.e("onCreate -- ")
        roomManager.addRoomEventListener(roomEventListener)
        // Each subscription refreshes or re-binds on the main thread; all are released together in
        // onDestroy.
        isRunning = true
        disposables = ml.a_2(
            RxBus.getInstance().toObservable(SwitchToShareScreenMode::class.java)
                .map(ll.a_2.a())
                .subscribe({
                    floatingView.updateViews()
                }, ql.a_2.e, ql.a_2.c, ql.a_2.d),
            RxBus.getInstance().toObservable(ConnectionStateEvent::class.java)
                .map(ll.a_2.a())
                .subscribe({
                    // A null or disconnected event detaches the listener; reconnecting attaches it
                    // again, and adding it twice is expected to be tolerated by the room manager.
                    if (it?.isConnected == true) {
                        roomManager.addRoomEventListener(roomEventListener)
                    } else {
                        roomManager.removeRoomEventListener(roomEventListener)
                    }
                }, ql.a_2.e, ql.a_2.c, ql.a_2.d),
            RxBus.getInstance().toObservable(RoomDataChangedEvent::class.java)
                .map(ll.a_2.a())
                .subscribe({
                    floatingView.updateViews()
                }, ql.a_2.e, ql.a_2.c, ql.a_2.d),
            RxBus.getInstance()
                .toObservable(AppStateChangedEvent::class.java)
                .map(ll.a_2.a())
                .subscribe({
                    floatingView.updateViews()
                }, ql.a_2.e, ql.a_2.c, ql.a_2.d)
        )
    }

    override fun onDestroy() {
        Logger.e("onDestroy --")
        disposables?.dispose()
        // The view may never have been attached if overlay permission was missing, so a failed
        // removal is ignored.
        runCatching { windowManager.removeView(floatingView) }
        isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.e("onStartCommand -- $startId")
        // Without overlay permission nothing is shown and the service keeps running with no
        // window.
        if (Settings.canDrawOverlays(this)) {
            runCatching {
                windowManager.removeView(floatingView)
            }
            // Any earlier attachment is removed first because adding a view that is already
            // attached throws, so repeated start commands must not fail here.
            windowManager.addView(floatingView, layoutParams)
            floatingView.updateViews()
            // Only a viewer in screen-share mode renders the broadcaster's remote video into the
            // floating view.
            if (RoomModule.getService().isInScreenShareMode() && !roomManager.isBroadcaster()) {
                val broadcasterId = RoomModule.getService().getBroadcasterId()
                AgoraRtcService.rtcEngine?.setupRemoteVideo(
                    VideoCanvas(
                        floatingView.getViewToRender(),
                        VideoCanvas.RENDER_MODE_FIT,
                        broadcasterId
                    )
                )
                // The preview is posted so it runs after the freshly added view has been laid out.
                floatingView.post {
                    floatingView.preview()
                }
            }
        }
        // The overlay is not recreated after the process is killed; it is started again only on an
        // explicit request.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        /**
         * Tracks whether an instance is alive so stop requests are skipped when none is running.
         */
        var isRunning: Boolean = false

        /**
         * Currently the same as stop.
         */
        fun dismiss(context: Context) {
            stop(context)
        }

        fun stop(context: Context) {
            if (isRunning) context.stopService(Intent(context, RoomFloatService::class.java))
        }
    }
}
