/*
 * Drives the video side of a room screen by keeping each seat's videoChatState in step with a
 * VideoChatRenderer, which is AgoraVideoRenderer unless getVideoChatDelegate is overridden. At
 * construction it registers itself and a RemoteVideoChatUserMediatorDelegate as fragment lifecycle
 * observers. onCreate then subscribes to RxBus events until the fragment is destroyed, and those
 * events route into the start, pause, resume and stop methods for the local seat or for a remote
 * seat found by RTC uid. Local transitions change seat state only inside the renderer's completion
 * callback, while remote pause and resume change it directly; each change is followed by
 * releaseSeat. Many paths act only while the current video chat type is "genuine".
 */
package com.maverick.videochat.controller

import android.Manifest
import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.maverick.agora.AgoraRtcService
import com.maverick.base.component.BaseFragment
import com.maverick.base.event.AppBackFrontSwitchEvent
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.data.room_elements.Seat.VideoChatState
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.lobby.R
import com.maverick.videochat.delegate.AgoraVideoRenderer
import com.maverick.videochat.delegate.RemoteVideoChatUserMediatorDelegate
import com.maverick.videochat.delegate.SpeakingState
import com.maverick.videochat.delegate.VideoChatRenderer
import com.maverick.videochat.delegate.VideoStateListener
import com.maverick.videochat.widget.VideoChatCanvasView
import com.trello.rxlifecycle3.android.FragmentEvent
import com.maverick.agora.IVideoFrameObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import rtcevent.UserEnableLocalVideoEvent
import rtcevent.UserEnableVideoEvent
import rtcevent.UserMuteVideoEvent
import app.rtc.event.LocalVideoStreamFailedEvent
import app.rtc.event.RemoteVideoStateChanged
import videochat.seat.findSeatByRtcUid

/**
 * Open so a subclass can replace any step; each transition method first checks the seat's current
 * videoChatState and returns without action for states it does not handle.
 */
open class VideoChatUiController(
    internal val fragment: BaseFragment,
    internal val rtcRoomManager: RoomVoiceActions,
    internal val roomBasicActions: RoomBasicActions,
    configuration: Bundle = bundleOf(),
) : DefaultLifecycleObserver, VideoStateListener {

    /**
     * All video calls below go through getVideoChatDelegate(), so an override of that getter
     * bypasses this field entirely.
     */
    internal val videoChatDelegate: VideoChatRenderer = AgoraVideoRenderer()
    /**
     * Built from fragment.viewLifecycleOwner at construction time, so the controller must be
     * created while the fragment's view exists, since Fragment throws otherwise. It gets this
     * controller through addItem in onCreate and per-uid listeners in startRemoteVideoChat and
     * stopRemoteVideoChat.
     */
    private val remoteMediator =
        RemoteVideoChatUserMediatorDelegate(fragment.viewLifecycleOwner, rtcRoomManager)
    /**
     * Counts HeartBeatEvents in genuine mode; onVideoFrameCaptured is the only place that resets
     * it.
     */
    internal var frameCount = INITIAL_VALUE

    init {
        // Both observers go on fragment.lifecycle, not the view lifecycle, so the onCreate,
        // onStart, onStop and onDestroy callbacks follow the fragment itself.
        for (observer in listOf(this, remoteMediator)) {
            fragment.lifecycle.addObserver(observer)
        }
    }

    /**
     * A deactivated speaking state resumes that uid's remote video; the uid is narrowed to Int to
     * match findSeatByRtcUid.
     */
    override fun onStateDeactivated(speakingState: SpeakingState) {
        LogUtil.debugWithTag("rtc-video", "onActivateRemoteVideoChatUser")
        resumeRemoteVideoChat(speakingState.uid.toInt())
    }

    /**
     * An activated speaking state pauses that uid's remote video, the mirror of
     * onStateDeactivated.
     */
    override fun onStateActivated(speakingState: SpeakingState) {
        LogUtil.debugWithTag("rtc-video", "onDeactivateRemoteVideoChatUser")
        pauseRemoteVideoChat(speakingState.uid.toInt())
    }

    open fun setupVideoContainer(seat: Seat, videoView: FrameLayout?) {
        // runCatching swallows any exception from the renderer or the uid conversion, so a failed
        // setup leaves the container unfilled instead of crashing the caller.
        runCatching {
            if (seat.isMySeat()) {
                LogUtil.debugWithTag(
                    "VideoChatUiController",
                    "setupLocalVideoContainer ${videoView?.tag}"
                )
                // The local preview receives the view even when it is null.
                getVideoChatDelegate().setupLocalPreview(videoView)
            } else {
                val rtcUid = seat.rtcUid.toInt()
                LogUtil.debugWithTag(
                    "VideoChatUiController",
                    "setupRemoteVideoContainer"
                )
                // Remote video needs a real view: a null videoView ends the block before the
                // renderer is called.
                getVideoChatDelegate().setupRemoteVideo(
                    rtcUid,
                    videoView ?: return@runCatching
                )
            }
        }
    }

    open fun closeLocalVideoChat() {
        // Acts only in genuine mode. Pause runs first but does something only if the seat is
        // Resumed; stop then ends in Stopped and also calls updateSeatState(seat, false).
        if (videoChatType == "genuine") {
            LogUtil.debugWithTag("VideoChatUiController", "closeLocalVideoChat")
            pauseLocalVideoChat()
            stopLocalVideoChat()
        }
    }

    /**
     * Read from the room service on every access, so each event filter sees the type current at
     * that moment.
     */
    val videoChatType: String
        get() = RoomModule.getService().getCurrentVideoChatType()

    open fun findVideoCanvas(seat: Seat): FrameLayout? {
        // Returns null when the seat view is not a VideoChatCanvasView or has no viewCanvasToDraw
        // child; the remote start and stop methods then do nothing.
        return (roomBasicActions.getSeatView(seat) as? VideoChatCanvasView)
            ?.findViewById(R.id.viewCanvasToDraw)
    }

    open fun getVideoChatDelegate(): VideoChatRenderer {
        return videoChatDelegate
    }

    /**
     * Only RegularMaximized resumes local video; every other mode is just logged. The subscription
     * in onCreate reaches this only in genuine mode.
     */
    open fun onRoomDisplayModeChange(event: RoomDisplayEvent) {
        when (event.displayMode) {
            RoomDisplayMode.RegularMaximized -> {
                fragment.lifecycleScope.launch {
                    val mySeat = roomBasicActions.mySeat
                    // With no local seat there is no canvas to wait for, and resumeLocalVideoChat
                    // itself does nothing without a seat.
                    if (mySeat == null) {
                        resumeLocalVideoChat()
                        return@launch
                    }
                    // Give the seat's canvas up to about three seconds to appear before resuming.
                    val SLEEP_TIMEOUT = 3000
                    val SLEEP_UNIT = 33L
                    var timeout = 0
                    // Polls every 33 ms while timeout is at most 3000: after 91 polls timeout goes
                    // from 2970 to 3003 and the loop ends. The wait therefore lasts about 3 s at
                    // most, and video resumes whether or not the canvas appeared.
                    while (findVideoCanvas(mySeat) == null && timeout <= SLEEP_TIMEOUT) {
                        delay(SLEEP_UNIT)
                        timeout += SLEEP_UNIT.toInt()
                    }
                    resumeLocalVideoChat()
                }
            }
            else -> {
                LogUtil.debugWithTag("VideoChatUiController", "onRoomDisplayModeChange $event")
            }
        }
    }

    /**
     * The frame argument is never read; only the heartbeat counter decides.
     */
    open fun onVideoFrameCaptured(frame: IVideoFrameObserver.VideoFrame?) {
        // Once the counter reaches its threshold, reset it and resume the local video.
        if (frameCount == INITIAL_VALUE + 4) {
            // The check is an equality, so it fires only when the count is exactly 4 when a frame
            // arrives. For example, with four heartbeats since the last reset, the count goes from
            // 4 to 0 and a resume is launched.
            frameCount = INITIAL_VALUE

            // Launched on the fragment's lifecycleScope, which runs it on the main thread and
            // drops it once that scope is cancelled.
            fragment.lifecycleScope.launch {
                resumeLocalVideoChat()
            }
        }
    }

    @SuppressLint("CheckResult")
    open fun requestCameraPermission() {
        // The Disposable from subscribe is not kept, hence the CheckResult suppression. The
        // permission result goes to PermissionGrantedConsumer along with this controller.
        PermissionRequest(fragment).request(Manifest.permission.CAMERA).subscribe(
            PermissionGrantedConsumer(
                this@VideoChatUiController
            )
        )
    }

    open fun pauseLocalVideoChat() {
        LogUtil.debugWithTag("VideoChatUiController", "pauseLocalVideoChat")
        // Only a Resumed local seat is paused. Its state stays Resumed until pauseLocalVideo
        // invokes the callback, which then sets Paused.
        roomBasicActions.mySeat?.also { seat ->
            when (seat.videoChatState) {
                VideoChatState.Resumed -> {
                    getVideoChatDelegate().pauseLocalVideo(null) {
                        seat.videoChatState = VideoChatState.Paused
                        roomBasicActions.releaseSeat(seat)
                    }
                }
                else -> {}
            }
        }
    }

    open fun pauseRemoteVideoChat(rtcUid: Int) {
        LogUtil.debugWithTag("VideoChatUiController", "pauseRemoteVideoChat")
        // Remote pause makes no renderer call: only Started or Resumed seats move to Paused,
        // followed by releaseSeat.
        findSeatByRtcUid(this, rtcUid)?.also { seat ->
            when (seat.videoChatState) {
                VideoChatState.Started, VideoChatState.Resumed -> {
                    seat.videoChatState = VideoChatState.Paused
                    roomBasicActions.releaseSeat(seat)
                }
                else -> {}
            }
        }
    }

    open fun resumeLocalVideoChat() {
        LogUtil.debugWithTag("VideoChatUiController", "resumeLocalVideoChat")
        // Both Paused and Started seats resume, while Stopped or already Resumed seats are left
        // alone, so resume never restarts a stopped local camera.
        roomBasicActions.mySeat?.also { seat ->
            when (seat.videoChatState) {
                VideoChatState.Paused, VideoChatState.Started -> {
                    getVideoChatDelegate().resumeLocalVideo(null) {
                        seat.videoChatState = VideoChatState.Resumed
                        roomBasicActions.releaseSeat(seat)
                    }
                }
                else -> {}
            }
        }
    }

    open fun resumeRemoteVideoChat(rtcUid: Int) {
        LogUtil.debugWithTag("VideoChatUiController", "resumeRemoteVideoChat")
        // Guests are skipped, and that return leaves the whole method because also is inline. Any
        // state other than Resumed or Stopped, such as Paused or Started, becomes Resumed without
        // a renderer call.
        findSeatByRtcUid(this, rtcUid)?.also { seat ->
            if (seat.isGuestUser) return
            if (seat.videoChatState != VideoChatState.Resumed &&
                seat.videoChatState != VideoChatState.Stopped
            ) {
                seat.videoChatState = VideoChatState.Resumed
                roomBasicActions.releaseSeat(seat)
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        LogUtil.debugWithTag("VideoChatUiController", "onCreate")
        // Registers this controller with the mediator; onDestroy removes it again.
        remoteMediator.addItem(this)

        // Every stream below is bound to the fragment's DESTROY event and delivered on the main
        // thread. Enabling video asks for camera permission, while disabling closes local video
        // through pause and then stop.
        RxBus.getInstance().toObservable(UserEnableVideoEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.enabled) {
                    requestCameraPermission()
                } else {
                    closeLocalVideoChat()
                }
            }
        // Toggling local video only pauses or resumes; it never starts or stops.
        RxBus.getInstance().toObservable(UserEnableLocalVideoEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.enabled) {
                    resumeLocalVideoChat()
                } else {
                    pauseLocalVideoChat()
                }
            }
        // Mute events for other users are ignored; the event uid is widened to Long before it is
        // compared with myRtcUid.
        RxBus.getInstance().toObservable(UserMuteVideoEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.rtcUid.toLong() == UserManager.myRtcUid()) {
                    if (event.muted) pauseLocalVideoChat() else resumeLocalVideoChat()
                }
            }
        // Only state 2 stops and state 0 starts remote video for the event's uid; every other
        // state value is ignored.
        RxBus.getInstance().toObservable(RemoteVideoStateChanged::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { event ->
                if (event.state == 2) {
                    stopRemoteVideoChat(event.uid.toInt())
                } else if (event.state == 0) {
                    startRemoteVideoChat(event.uid.toInt())
                }
            }
        // This stream and the three after it drop every event unless the type is genuine when the
        // event arrives.
        RxBus.getInstance().toObservable(RoomDisplayEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                videoChatType == "genuine"
            }
            .subscribe { event ->
                onRoomDisplayModeChange(event)
            }
        // Coming to the foreground resumes local video and going to the background pauses it.
        RxBus.getInstance().toObservable(AppBackFrontSwitchEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter {
                videoChatType == "genuine"
            }
            .subscribe { event ->
                if (event.isBackToFront) {
                    resumeLocalVideoChat()
                } else {
                    pauseLocalVideoChat()
                }
            }
        // A local stream failure closes local video, which ends with the seat in Stopped.
        RxBus.getInstance().toObservable(LocalVideoStreamFailedEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { videoChatType == "genuine" }
            .subscribe {
                closeLocalVideoChat()
            }

        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { videoChatType == "genuine" }
            .subscribe {
                // Only increments here; onVideoFrameCaptured compares and resets.
                frameCount++
            }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        LogUtil.debugWithTag("VideoChatUiController", "onDestroy")
        remoteMediator.removeItem(this)
        // With a null engine the disable is skipped. Local capture is switched off on the engine
        // directly and seat state is not touched.
        AgoraRtcService.rtcEngine?.enableLocalVideo(false)
    }

    override fun onStart(owner: LifecycleOwner) {
        if (videoChatType == "genuine") {
            LogUtil.debugWithTag("VideoChatUiController", "onStart")

            // Local video is not resumed on start while the room is minimized.
            if (!RoomModule.getService().isRoomMinimized()) {
                resumeLocalVideoChat()
            }
        }
    }

    /**
     * onStop only logs; pausing on background comes from the AppBackFrontSwitchEvent stream
     * instead.
     */
    override fun onStop(owner: LifecycleOwner) {
        if (videoChatType == "genuine") {
            LogUtil.debugWithTag("VideoChatUiController", "onStop")
        }
    }

    open fun startLocalVideoChat() {
        LogUtil.debugWithTag("VideoChatUiController", "startLocalVideoChat")
        // A seat already Started is left alone; otherwise it becomes Started only when
        // startLocalVideo invokes the callback.
        roomBasicActions.mySeat?.also { seat ->
            if (seat.videoChatState == VideoChatState.Started) return
            getVideoChatDelegate().startLocalVideo(null) {
                seat.videoChatState = VideoChatState.Started
                roomBasicActions.releaseSeat(seat)
            }
        }
    }

    /**
     * Starts remote video for a seat whose video is enabled but not yet shown.
     */
    open fun startMissedRemoteVideoChat(seat: Seat) {
        // Starts only when the service reports video enabled for the uid and the seat is neither
        // in video chat nor mine. Web clients are only logged, and every other client gets a
        // closure launched on lifecycleScope with the seat, this controller and the uid.
        val rtcUid = seat.rtcUid
        if (RoomModule.getService().getVideoEnabledState(rtcUid)) {
            if (!seat.isInVideoChat && !seat.isMySeat()) {
                if (RoomModule.getService().getClientOSTypeByRtcUid(rtcUid.toInt()) == Seat.ClientOS.Web.toString()) {
                    LogUtil.debugWithTag("rtc-video","startMissedRemoteVideoChat skip web user")
                } else {
                    fragment.lifecycleScope.launch(
                        block = VideoChatUiControllerStartMissedRemoteVideoChatClosure(
                            seat,
                            this@VideoChatUiController,
                            rtcUid
                        )
                    )
                }
            }
        }
    }

    open fun startRemoteVideoChat(rtcUid: Int) {
        LogUtil.debugWithTag("VideoChatUiController", "startRemoteVideoChat")
        findSeatByRtcUid(this, rtcUid)?.also { seat ->
            if (seat.isGuestUser) return
            // Only a Resumed seat is skipped, so a Started or Stopped seat is started again
            // whenever its canvas is found.
            if (seat.videoChatState != VideoChatState.Resumed) {
                findVideoCanvas(seat)?.also { videoView ->
                    getVideoChatDelegate().startRemoteVideo(rtcUid, videoView) {
                        seat.videoChatState = VideoChatState.Started
                        roomBasicActions.releaseSeat(seat)
                    }
                    // The uid is registered with the mediator right after startRemoteVideo is
                    // called, not inside its callback.
                    remoteMediator.addVideoStateListener(rtcUid.toLong())
                }
            }
        }
    }

    open fun stopLocalVideoChat() {
        LogUtil.debugWithTag("VideoChatUiController", "stopLocalVideoChat")
        roomBasicActions.mySeat?.also { seat ->
            if (seat.videoChatState == VideoChatState.Stopped) return
            getVideoChatDelegate().stopLocalVideo(null) {
                seat.videoChatState = VideoChatState.Stopped
                roomBasicActions.releaseSeat(seat)
                roomBasicActions.updateSeatState(seat, false)
            }
        }
    }

    open fun stopRemoteVideoChat(rtcUid: Int) {
        LogUtil.debugWithTag("VideoChatUiController", "stopRemoteVideoChat")
        findSeatByRtcUid(this, rtcUid)?.also { seat ->
            if (seat.videoChatState != VideoChatState.Stopped) {
                findVideoCanvas(seat)?.also { videoView ->
                    getVideoChatDelegate().clearRemoteView(
                        rtcUid,
                        videoView,
                        callback = VideoChatUiControllerStopRemoteVideoChatClosure1x1x1(
                            seat,
                            this@VideoChatUiController
                        )
                    )
                    // The listener is removed right after clearRemoteView is called, without
                    // waiting for its callback.
                    remoteMediator.removeVideoStateListener(rtcUid.toLong())
                }
            }
        }
    }

    companion object {
        /**
         * Baseline for frameCount; the resume threshold in onVideoFrameCaptured is this value plus
         * 4.
         */
        const val INITIAL_VALUE = 0
    }
}
