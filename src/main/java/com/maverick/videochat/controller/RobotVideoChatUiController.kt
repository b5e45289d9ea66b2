/*
 * Runs a robot user's seat video through the same start, pause, resume and stop steps as a camera
 * video chat, but shows it with an optional video player and no camera. Each chat method finds the
 * robot's seat by id and returns early when the seat's state rules the step out. It then finds the
 * seat's canvas and lets the renderer object run its view step, whose callback sets the new seat
 * state and releases the seat. Fragment lifecycle callbacks drive the player, and display-mode
 * events from the bus reach a consumer built on this controller, on the main thread.
 */
package com.maverick.videochat.controller

import android.widget.FrameLayout
import androidx.core.os.bundleOf
import androidx.lifecycle.LifecycleOwner
import video.playback.VideoPlayerAction
import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.RoomDisplayMode
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.common.room.manager.RoomVoiceActions
import com.maverick.videochat.delegate.VideoChatRenderer
import com.trello.rxlifecycle3.android.FragmentEvent
import io.agora.rtc.video.VideoEncoderConfiguration
import io.reactivex.android.schedulers.AndroidSchedulers

class RobotVideoChatUiController(
    fragment: BaseFragment,
    rtcRoomManager: RoomVoiceActions,
    roomBasicActions: RoomBasicActions,
    private val robotUserId: String,
    private val videoRenderer: VideoPlayerAction?,
) : VideoChatUiController(fragment, rtcRoomManager, roomBasicActions, bundleOf()) {

    companion object {
        const val DEFAULT_STATE = 0
    }

    /**
     * Only the local methods do anything here; the camera and remote-video methods are empty.
     * Pause and resume just run the callback, so the seat state changes while the player is left
     * as it is.
     */
    private val videoDelegate = object : VideoChatRenderer {
        override fun getEncoderConfiguration(): VideoEncoderConfiguration = VideoEncoderConfiguration()

        override fun setupLocalPreview(container: FrameLayout?) {
            container?.let { videoRenderer?.attachView(it) }
        }

        // With a null container the player is neither attached nor resumed, yet the callback still
        // runs and the seat state still moves on.
        override fun startLocalVideo(container: FrameLayout?, block: () -> Unit) {
            container?.apply {
                videoRenderer?.attachView(this)
                videoRenderer?.resume()
            }
            block()
        }

        override fun stopLocalVideo(container: FrameLayout?, block: () -> Unit) {
            videoRenderer?.reset()
            videoRenderer?.destroy()
            block()
        }

        override fun pauseLocalVideo(container: FrameLayout?, block: () -> Unit) {
            block()
        }

        override fun resumeLocalVideo(container: FrameLayout?, block: () -> Unit) {
            block()
        }

        override fun switchCamera(container: FrameLayout) { }

        override fun setupRemoteVideo(uid: Int, viewCanvas: FrameLayout) { }

        override fun startRemoteVideo(uid: Int, container: FrameLayout, block: () -> Unit) { }

        override fun clearRemoteView(uid: Int, container: FrameLayout, block: () -> Unit) { }

    }

    /**
     * Only seats held by a robot user get the player attached; other seats' containers are left
     * untouched.
     */
    override fun setupVideoContainer(seat: Seat, videoContainer: FrameLayout?) {
        if (seat.user.isRobotUser()) {
            LogUtil.debugWithTag("RobotVideoChatUiController", "seat.user.isRobotUser")
            videoDelegate.setupLocalPreview(videoContainer)
        }
    }

    /**
     * Pause runs first, so a Resumed seat goes to Paused before Stopped. Stop skips only an
     * already Stopped seat, so it still runs when pause returned early.
     */
    override fun closeLocalVideoChat() {
        pauseLocalVideoChat()
        stopLocalVideoChat()
    }

    override fun getVideoChatDelegate(): VideoChatRenderer = videoDelegate

    /**
     * Only RegularMaximized resumes. Resume also needs the seat to be Paused or Started, so in
     * other states this does nothing.
     */
    override fun onRoomDisplayModeChange(ev: RoomDisplayEvent) {
        when (ev.displayMode) {
            RoomDisplayMode.RegularMaximized -> {
                resumeLocalVideoChat()
            }
            else -> {
                LogUtil.debugWithTag("VideoChatUiController", "robot onRoomDisplayModeChange $ev")
            }
        }
    }

    override fun onCreate(owner: LifecycleOwner) {
        // bindUntilEvent(DESTROY) ends the subscription when the fragment is destroyed, so events
        // stop reaching this controller after that.
        RxBus.getInstance().toObservable(RoomDisplayEvent::class.java)
            .compose(fragment.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(RobotDisplayEventConsumer(this))
    }

    override fun onDestroy(owner: LifecycleOwner) {
        videoRenderer?.destroy()
    }

    override fun onStart(owner: LifecycleOwner) {
        videoRenderer?.resume()
    }

    override fun onStop(owner: LifecycleOwner) {
        videoRenderer?.pause()
    }

    override fun onResume(owner: LifecycleOwner) { }

    override fun onPause(owner: LifecycleOwner) { }

    /**
     * No permission is asked for. For example, a Stopped seat becomes Started and then Resumed. An
     * already Started seat skips the start step and only becomes Resumed.
     */
    override fun requestCameraPermission() {
        startLocalVideoChat()
        resumeLocalVideoChat()
    }

    override fun startLocalVideoChat() {
        // No seat for robotUserId means nothing happens. The return inside the inline let leaves
        // the whole method.
        roomBasicActions.findSeatByUserId(robotUserId)?.let { seat ->
            if (seat.videoChatState == Seat.VideoChatState.Started) {
                return
            }
            // A null canvas leaves the seat state unchanged, because the callback that sets it
            // never runs.
            findVideoCanvas(seat)?.let {
                videoDelegate.startLocalVideo(it) {
                    seat.apply {
                        videoChatState = Seat.VideoChatState.Started
                    }
                    roomBasicActions.releaseSeat(seat)
                }
            }
        }
    }

    override fun stopLocalVideoChat() {
        roomBasicActions.findSeatByUserId(robotUserId)?.let { seat ->
            if (seat.videoChatState == Seat.VideoChatState.Stopped) {
                return
            }
            findVideoCanvas(seat)?.let {
                videoDelegate.stopLocalVideo(it) {
                    seat.apply {
                        videoChatState = Seat.VideoChatState.Stopped
                    }
                    roomBasicActions.releaseSeat(seat)
                    // Stop is the only step that also calls updateSeatState, passing false, after
                    // releasing the seat.
                    roomBasicActions.updateSeatState(seat, false)
                }
            }
        }
    }

    override fun pauseLocalVideoChat() {
        roomBasicActions.findSeatByUserId(robotUserId)?.let { seat ->
            if (seat.videoChatState != Seat.VideoChatState.Resumed) {
                return
            }
            findVideoCanvas(seat)?.let {
                videoDelegate.pauseLocalVideo(it) {
                    seat.apply {
                        videoChatState = Seat.VideoChatState.Paused
                    }
                    roomBasicActions.releaseSeat(seat)
                }
            }
        }
    }

    override fun resumeLocalVideoChat() {
        roomBasicActions.findSeatByUserId(robotUserId)?.let { seat ->
            if (seat.videoChatState != Seat.VideoChatState.Paused &&
                seat.videoChatState != Seat.VideoChatState.Started
            ) {
                return
            }
            findVideoCanvas(seat)?.let {
                videoDelegate.resumeLocalVideo(it) {
                    seat.apply {
                        videoChatState = Seat.VideoChatState.Resumed
                    }
                    roomBasicActions.releaseSeat(seat)
                }
            }
        }
    }


}
