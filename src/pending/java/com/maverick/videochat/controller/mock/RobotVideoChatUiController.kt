/*
 * Plays the robot seat's video through a shared video player rather than a camera. enterVideoChat
 * and release walk the robot seat through Started, Resumed, Paused and Stopped, but only start and
 * stop touch the player. Pause and resume just report back; actual playback pausing follows the
 * fragment's onStart and onStop. attachRobotLayout moves the player's view onto whichever layout
 * now holds the robot seat.
 */
package com.maverick.videochat.controller.mock

import android.widget.FrameLayout

import androidx.lifecycle.LifecycleOwner

import bundle.emptyBundle

import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.modules.room.isRobotUser
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.videochat.controller.VideoChatUiController
import com.trello.rxlifecycle3.android.FragmentEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import player.VideoPlayerViewModel

import rtc.RoomMicHelper

import com.maverick.base.util.Logger

import videoaction.LocalVideoAction

/**
 * Video chat of the robot seat, played by a video player instead of the RTC engine.
 */
class RobotVideoChatUiController(
    fragment: BaseFragment,
    rtcRoomManager: RoomMicHelper,
    roomBasicActions: RoomBasicActions,
    private val robotPlayer: VideoPlayerViewModel
) : VideoChatUiController(fragment, rtcRoomManager, roomBasicActions, emptyBundle()) {

    /**
     * Start attaches the player view to the seat layout and plays, and stop resets and destroys
     * the player. Each local method here calls back directly, while the remote methods never call
     * back.
     */
    override val localVideoAction: LocalVideoAction = object : LocalVideoAction {
        override fun start(parentView: FrameLayout, callback: () -> Unit) {
            robotPlayer.player.attachContainer(parentView, true)
            robotPlayer.player.play()
            callback.invoke()
        }



        override fun attach(parentView: FrameLayout) {
            // The reference comparison means re-binding the same layout does not re-attach the
            // player view, while a different parent moves it.
            val currentParent = robotPlayer.player.superContainer.parent
            if (currentParent !== parentView) {
                robotPlayer.player.attachContainer(parentView)
            }
        }


        override fun stop(parentView: FrameLayout, callback: () -> Unit) {
            robotPlayer.player.reset()
            robotPlayer.player.destroy()
            callback.invoke()
        }

        // This only advances the seat state. Playback itself is paused and resumed in onStop and
        // onStart.
        override fun resume(callback: () -> Unit) {
            callback.invoke()
        }

        override fun pause(callback: () -> Unit) {
            callback.invoke()
        }


        override fun startRemote(index: Int, parentView: FrameLayout, callback: () -> Unit) {
        }

        override fun stopRemote(index: Int, parentView: FrameLayout, callback: () -> Unit) {
        }

        override fun attachRemote(index: Int, parentView: FrameLayout) {
        }
    }

    override fun attachRobotLayout(seat: Seat, parentView: FrameLayout) {
        // Non-robot seats are ignored, so only the robot's layout can receive the player view.
        if (seat.user.isRobotUser()) {
            Logger.i("attachRobotLayout = ${seat.user.uid}")
            localVideoAction.attach(parentView)
        }
    }

    /**
     * Unlike the mock controller, room display events here are not filtered by chat type.
     */
    override fun onCreate(owner: LifecycleOwner) {
        RxBus.get().toObservable(RoomDisplayEvent::class.java)
            .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { onRoomDisplay(it) }
    }

    override fun onStart(owner: LifecycleOwner) {
        robotPlayer.player.resume()
    }

    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
        robotPlayer.player.pause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        robotPlayer.player.destroy()
    }

    /**
     * Pause moves a Resumed seat to Paused, and then stop resets the player and marks the seat
     * Stopped with its video off.
     */
    override fun release() {
        pauseLocalVideoChat()
        stopLocalVideoChat()
    }


    /**
     * From Stopped, start attaches and plays the player and sets Started. Resume then moves
     * Started to Resumed without touching the player.
     */
    override fun enterVideoChat() {
        startLocalVideoChat()
        resumeLocalVideoChat()
    }

    override fun startLocalVideoChat() {
        // All four local transitions act on the robot seat, not the user's own seat, and do
        // nothing when the room has no robot seat.
        val seat = roomBasicActions.getRobotSeat() ?: return
        // This returns only when Started, so a Resumed, Paused or Stopped seat re-attaches the
        // player and plays again.
        if (seat.videoChatState == Seat.VideoChatState.Started) {
            return
        }
        val parentView = roomBasicActions.getSeatLayout(seat) ?: return
        localVideoAction.start(parentView) {
            seat.videoChatState = Seat.VideoChatState.Started
            roomBasicActions.updateSeat(seat)
        }
    }

    override fun pauseLocalVideoChat() {
        val seat = roomBasicActions.getRobotSeat() ?: return
        // Only Resumed can pause. The action only calls back, so this just records Paused.
        if (seat.videoChatState != Seat.VideoChatState.Resumed) {
            return
        }
        localVideoAction.pause {
            seat.videoChatState = Seat.VideoChatState.Paused
            roomBasicActions.updateSeat(seat)
        }
    }


    override fun resumeLocalVideoChat() {
        val seat = roomBasicActions.getRobotSeat() ?: return
        // Started (the first entry) and Paused are accepted. Stopped and Resumed seats stay as
        // they are.
        if (seat.videoChatState != Seat.VideoChatState.Paused
            && seat.videoChatState != Seat.VideoChatState.Started
        ) {
            return
        }
        Logger.i("videoChat.resumeLocalVideoChat")

        localVideoAction.resume {
            seat.videoChatState = Seat.VideoChatState.Resumed
            roomBasicActions.updateSeat(seat)
        }
    }

    override fun stopLocalVideoChat() {
        val seat = roomBasicActions.getRobotSeat() ?: return
        if (seat.videoChatState == Seat.VideoChatState.Stopped) {
            return
        }
        // Without a layout for the seat, the player is not reset and the state is kept.
        val parentView = roomBasicActions.getSeatLayout(seat) ?: return
        localVideoAction.stop(parentView) {
            seat.videoChatState = Seat.VideoChatState.Stopped
            roomBasicActions.updateSeat(seat)
            roomBasicActions.updateSeatVideo(seat, false)
        }
    }


}
