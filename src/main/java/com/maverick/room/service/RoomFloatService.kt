/*
 * Shows a draggable overlay window for the current room while the service runs, and keeps that
 * window in step with the room. The service registers a room callback and three RxBus
 * subscriptions in onCreate; each of them redraws the lazily inflated FloatServiceView.
 * onStartCommand attaches the view to the WindowManager only when overlay permission is granted,
 * and onDestroy undoes every registration. The companion's isRunning flag is true between onCreate
 * and onDestroy, and stop() uses it to decide whether a stop request is needed.
 */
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
import com.maverick.room.delegate.RoomManagerDelegate
import app.event.GroupUserLeftEvent
import app.event.KickedEvent
import app.event.LockRoomEvent
import app.event.MqttFailureEvent
import app.event.RoomSeatEvent
import app.event.RoomUpdateEvent
import app.event.SeatChangedEvent
import app.event.UpdateRoomBackgroundEvent
import app.lobby.event.RoomHostChangedEvent
import app.lobby.event.RoomInfoRefreshedEvent
import app.room.RoomCallback
import app.roomitem.VolumeInfo
import app.rtc.event.BroadcastConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.common.room.repository.RoomRepository
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.util.ArrayList
import com.maverick.room.widget.FloatServiceView
import vibration.VibrationHelper
import io.agora.rtc.video.VideoCanvas
import kotlinx.coroutines.launch
import app.lobby.event.RoomInfoRefreshFailedEvent
import com.maverick.room_ui.service.FloatingOnTouchListener
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.Logger
import com.maverick.base.util.PreferenceUtils

class RoomFloatService : Service() {
    private val speakerUpdateDelegate = CurrentSpeakerUpdateDelegate()
    private val windowManager by lazy {
        getSystemService(WINDOW_SERVICE) as WindowManager
    }
    /**
     * Built on first use. Gravity START|TOP makes x and y pixel offsets from the top-left corner,
     * and they start from the saved position. FLAG_NOT_FOCUSABLE keeps key input with the app
     * underneath, and FLAG_NOT_TOUCH_MODAL passes touches outside the view to the windows behind
     * it.
     */
    private val layoutParams by lazy {
        WindowManager.LayoutParams().apply {
            // TYPE_APPLICATION_OVERLAY is the overlay type accepted from Android O onward; older
            // versions fall back to TYPE_PHONE.
            type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
            } else {
                WindowManager.LayoutParams.TYPE_PHONE
            }
            format = PixelFormat.RGBA_8888
            gravity = Gravity.START or Gravity.TOP
            flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
            width = WindowManager.LayoutParams.WRAP_CONTENT
            height = WindowManager.LayoutParams.WRAP_CONTENT
            x = PreferenceUtils.getFloatingWindowPosition().x.toInt()
            y = PreferenceUtils.getFloatingWindowPosition().y.toInt()
        }
    }

    /**
     * Inflated with the application context on first access, which can come from a room callback
     * before onStartCommand runs. bindTo() is therefore called once per service instance.
     */
    private val floatingView by lazy {
        (View.inflate(AppContextHolder.getContext(), R.layout.room_float_service_view, null) as FloatServiceView).apply {
            bindTo()
            // The listener moves this window through the shared layoutParams. Its callback
            // receives the x and y coordinates, vibrates, opens the main screen, and stores both
            // coordinates under the keys "key_app_floating_window_position_x" and
            // "key_app_floating_window_position_y".
            setOnTouchListener(FloatingOnTouchListener(this, windowManager, this@RoomFloatService.layoutParams, { _, x, y ->
                VibrationHelper.vibrate()
                MainModule.getService().launchMainWithDefaultHomeTab(this@RoomFloatService)
                Logger.d("saveAppFloatingWindowPosition===>x=${x}  y=${y}")
                PreferenceUtils.putFloat("key_app_floating_window_position" + "_x", x)
                PreferenceUtils.putFloat("key_app_floating_window_position" + "_y", y)
            }))
        }
    }

    /**
     * Stays null until onCreate runs, so the dispose in onDestroy is null-safe.
     */
    private var disposables: CompositeDisposable? = null

    private val roomManager by RoomManagerDelegate()

    /**
     * The room's callbacks the floating window reacts to; the others change nothing it shows.
     */
    private val roomEventListener = object : RoomCallback {
        override fun onConnected() {
        }

        override fun onMicStateChanged(uid: Long, muted: Boolean) {
            floatingView.onMutedStateUpdated(uid, muted)
        }

        override fun onRoomInfo(evt: RoomInfoRefreshFailedEvent) {
            // Close the floating window when the room info still cannot be loaded: it is read
            // once more, and a second failure closes the window.
            val roomId = roomManager.roomId
            // roomId is read before the launch, so the retry uses the room id from the moment the
            // event arrived. The fetch runs on IO, and the result is checked back on the main
            // scope.
            mainScope().launch {
                val result = withContext(Dispatchers.IO) { RoomRepository().fetchRoomInfo(roomId) }
                if (result is ApiResult.Failure) {
                    stop(AppContextHolder.getContext())
                }
            }
        }

        override fun onUserJoined(evt: GroupUserLeftEvent) {
            floatingView.updateViews()
        }

        override fun onUserLeft(evt: RoomHostChangedEvent) {
        }

        override fun onSpeakingChanged(uid: Long, seatNum: Int, level: Int) {
        }

        override fun onSeatUpdated(evt: KickedEvent) {
            floatingView.updateViews()
        }

        override fun onSeatTaken(uid: Long, seatNum: Int) {
        }

        override fun onSeatLeft(uid: Int) {
        }

        override fun onRoomClosed(evt: MqttFailureEvent) {
        }

        override fun onRoomStatus(evt: SeatChangedEvent) {
            floatingView.updateViews()
        }

        override fun onUsersList(users: ArrayList<VolumeInfo>) {
            floatingView.onAudioVolumeIndication(users)
        }

        override fun onMessage(evt: RoomUpdateEvent) {
        }

        override fun onGiftReceived(evt: UpdateRoomBackgroundEvent) {
        }

        override fun onReaction(evt: LockRoomEvent) {
        }

        override fun onEmojiReceived(evt: RoomSeatEvent) {
            floatingView.updateViews()
            floatingView.onUserJoinRoom(evt)
        }

        override fun onMuteAllChanged(lockedMic: Boolean) {
        }

        override fun onCameraChanged(uid: Long, open: Boolean) {
        }

        override fun onLeaveRoom() {
        }

        override fun onVolumeChanged(volume: Int) {
        }

        override fun onRoomUpdated(room: LobbyProto.RoomPB) {
            floatingView.updateViews()
            // A room whose end time (seconds) has passed closes the floating window.
            if (room.roomEndTime > 0 && room.roomEndTime <= System.currentTimeMillis() / 1000) {
                dismiss(this@RoomFloatService)
            }
        }

        override fun onRoleChanged(uid: Long, role: Int) {
        }

        override fun onRoomReset() {
        }
    }

    override fun onCreate() {
        Logger.e("onCreate -- ")
        roomManager.addListener(roomEventListener)
        // Each subscription refreshes the floating views on the main thread; all are released
        // together in onDestroy.
        isRunning = true
        disposables = CompositeDisposable(
            RxBus.getInstance().toObservable(BroadcastConfig::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    floatingView.updateViews()
                },
            RxBus.getInstance().toObservable(RoomInfoRefreshedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    floatingView.updateViews()
                },
            RxBus.getInstance()
                .toObservable(AppBackFrontSwitchEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    floatingView.updateViews()
                }
        )
    }

    override fun onDestroy() {
        Logger.e("onDestroy --")
        // This is the reverse of onCreate: the subscriptions and the room listener are released
        // before the view is detached.
        disposables?.dispose()
        roomManager.removeListener(roomEventListener)
        // removeView throws when the view was never added, for example when overlay permission was
        // missing. runCatching ignores that case.
        runCatching { windowManager.removeView(floatingView) }
        isRunning = false
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.e("onStartCommand -- $startId")
        // Without overlay permission nothing is attached, but the service keeps running until it
        // is stopped.
        if (Settings.canDrawOverlays(this)) {
            // The view is removed first because calling addView on a view that is already attached
            // throws. This lets repeated start commands reuse the same view.
            runCatching {
                windowManager.removeView(floatingView)
            }
            windowManager.addView(floatingView, layoutParams)
            floatingView.updateViews()
            // This applies only while someone else is sharing their screen. The remote video of
            // the broadcaster uid is rendered into the view's render surface in fit mode. If
            // rtcEngine is null, the setup is skipped.
            if (RoomModule.getService().isInScreenShareMode() && !RoomModule.getService().isScreenSharingByMe()) {
                val broadcasterId = RoomModule.getService().getBroadcasterId()
                AgoraRtcService.rtcEngine?.setupRemoteVideo(
                    VideoCanvas(
                        floatingView.viewToRender,
                        VideoCanvas.RENDER_MODE_FIT,
                        broadcasterId
                    )
                )
                // updateRenderView is posted so it runs after the newly added view has been laid
                // out.
                floatingView.post {
                    floatingView.updateRenderView()
                }
            }
        }
        // The system will not recreate the service after killing it; only an explicit start shows
        // the window again.
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    companion object {
        var isRunning: Boolean = false

        /**
         * Closes the window by delegating to stop.
         */
        fun dismiss(context: Context) {
            stop(context)
        }

        fun stop(context: Context) {
            // stopService is sent only while isRunning is true. Calls before onCreate or after
            // onDestroy do nothing.
            if (isRunning) context.stopService(Intent(context, RoomFloatService::class.java))
        }
    }
}
