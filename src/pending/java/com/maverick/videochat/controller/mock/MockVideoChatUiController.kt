/*
 * Runs the user's own seat video through a camera preview, but only while the room's video chat
 * type resolves to "mock". Lifecycle callbacks and enterVideoChat/release move the seat through
 * Started, Resumed, Paused and Stopped. Each move is carried out by LocalVideoPreviewActions,
 * whose callback writes the new state onto the seat and pushes it back through roomBasicActions.
 * Bus events reach the base controller's handlers only while the type is "mock". The remote-seat
 * methods only log.
 */
package com.maverick.videochat.controller.mock

import android.os.Bundle

import androidx.lifecycle.LifecycleOwner

import com.maverick.base.component.BaseFragment
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.RoomDisplayEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.common.room.manager.RoomBasicActions
import com.maverick.videochat.controller.VideoChatUiController
import com.trello.rxlifecycle3.android.FragmentEvent

import event.VideoChatEvent

import io.reactivex.android.schedulers.AndroidSchedulers

import rtc.RoomMicHelper

import com.maverick.base.util.Logger
import util.VideoChatSignalEvent

import videoaction.LocalVideoAction

open class MockVideoChatUiController(
    fragment: BaseFragment,
    rtcRoomManager: RoomMicHelper,
    roomBasicActions: RoomBasicActions,
    configuration: Bundle
) : VideoChatUiController(fragment, rtcRoomManager, roomBasicActions, configuration) {

    /**
     * Start and stop come from LocalVideoActionBase. Resume and pause switch the engine's local
     * video and preview, and they always call back.
     */
    override val localVideoAction: LocalVideoAction = LocalVideoPreviewActions()

    override fun onCreate(owner: LifecycleOwner) {
        Logger.i("onCreate")

        // All three streams end at fragment DESTROY and deliver on the main thread. The chat type
        // is checked for each event, so a later change of type starts or stops delivery without
        // resubscribing.
        RxBus.get().toObservable(RoomDisplayEvent::class.java)
            .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { getVideoChatType() == "mock" }
            .subscribe { onRoomDisplay(it) }
        RxBus.get().toObservable(VideoChatEvent::class.java)
            .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { getVideoChatType() == "mock" }
            .subscribe { onVideoChatEvent(it) }

        RxBus.get().toObservable(VideoChatSignalEvent::class.java)
            .compose(lifecycleProvider.bindUntilEvent(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .filter { getVideoChatType() == "mock" }
            .subscribe { onVideoChatSignal(it) }

    }

    /**
     * This is paired with onStop. Leaving the screen moves a Resumed seat to Paused, and coming
     * back moves it from Paused to Resumed.
     */
    override fun onStart(owner: LifecycleOwner) {
        if (getVideoChatType() == "mock") {
            Logger.i("onStart")
            resumeLocalVideoChat()
        }
    }

    override fun onDestroy(owner: LifecycleOwner) {
        Logger.i("onDestroy")

    }

    override fun onStop(owner: LifecycleOwner) {
        if (getVideoChatType() == "mock") {
            Logger.i("onStop")
            pauseLocalVideoChat()
        }
    }

    /**
     * From Stopped, start sets Started, and resume then sees Started and sets Resumed. Resume does
     * nothing if the state is neither Started nor Paused by then.
     */
    override fun enterVideoChat() {
        if (getVideoChatType() == "mock") {
            Logger.i("openLocalVideoChat")
            startLocalVideoChat()
            resumeLocalVideoChat()
        }
    }

    /**
     * Pause runs first, so a Resumed seat has its preview turned off before stop, giving
     * Resumed→Paused→Stopped. A Paused seat skips straight to stop.
     */
    override fun release() {
        if (getVideoChatType() == "mock") {
            Logger.i("closeLocalVideoChat")
            pauseLocalVideoChat()
            stopLocalVideoChat()
        }
    }


    override fun startLocalVideoChat() {
        Logger.i("startLocalVideoChat")
        val seat = roomBasicActions.getMySeat() ?: return
        // This returns only for Started. From Resumed, Paused or Stopped, the start action runs
        // again.
        if (seat.videoChatState == Seat.VideoChatState.Started) {
            return
        }
        // Without a layout for the seat, nothing starts and the state stays as it was.
        val parentView = roomBasicActions.getSeatLayout(seat) ?: return
        localVideoAction.start(parentView) {
            seat.videoChatState = Seat.VideoChatState.Started
            roomBasicActions.updateSeat(seat)
        }
    }

    override fun pauseLocalVideoChat() {
        Logger.i("pauseLocalVideoChat")
        val seat = roomBasicActions.getMySeat() ?: return
        // Only a Resumed seat can be paused. Started, Paused and Stopped seats are left alone.
        if (seat.videoChatState != Seat.VideoChatState.Resumed) {
            return
        }
        localVideoAction.pause {
            seat.videoChatState = Seat.VideoChatState.Paused
            roomBasicActions.updateSeat(seat)
        }
    }

    /**
     * Remote seats are not driven here. The start, resume, pause and stop methods for remote seats
     * only log.
     */
    override fun pauseRemoteVideoChat(seatIndex: Int) {
        Logger.i("pauseRemoteVideoChat")
    }

    override fun resumeLocalVideoChat() {
        Logger.i("resumeLocalVideoChat")
        val seat = roomBasicActions.getMySeat() ?: return
        // Started covers the first resume after start, and Paused covers coming back after onStop.
        // A Stopped or Resumed seat is ignored.
        if (seat.videoChatState != Seat.VideoChatState.Paused
            && seat.videoChatState != Seat.VideoChatState.Started
        ) {
            return
        }
        localVideoAction.resume {
            seat.videoChatState = Seat.VideoChatState.Resumed
            roomBasicActions.updateSeat(seat)
        }
    }

    override fun resumeRemoteVideoChat(seatIndex: Int) {
        Logger.i("resumeRemoteVideoChat")
    }

    override fun startRemoteVideoChat(seatIndex: Int) {
        Logger.i("startRemoteVideoChat")
    }

    override fun stopLocalVideoChat() {
        Logger.i("stopLocalVideoChat")
        val seat = roomBasicActions.getMySeat() ?: return
        // Any state other than Stopped is torn down. The callback also marks the seat's video as
        // off through updateSeatVideo.
        if (seat.videoChatState == Seat.VideoChatState.Stopped) {
            return
        }
        val parentView = roomBasicActions.getSeatLayout(seat) ?: return
        localVideoAction.stop(parentView) {
            seat.videoChatState = Seat.VideoChatState.Stopped
            roomBasicActions.updateSeat(seat)
            roomBasicActions.updateSeatVideo(seat, false)
        }
    }

    override fun stopRemoteVideoChat(seatIndex: Int) {
        Logger.i("stopRemoteVideoChat")
    }

    // A mock room always runs the mock video chat, whatever the service reports.
    private fun getVideoChatType() =
            if (configuration.getBoolean("key_mock_video_chat_in_mock_room")) {
                "mock"
            } else {
                // Otherwise the service's current type decides, and every gate in this class
                // compares it with "mock".
                RoomModule.getService().currentVideoChatType
            }

}
