/*
 * Turns room-photo lifecycle callbacks into controller actions: starting or restoring a countdown
 * registers the controller for per-frame callbacks and may schedule a local countdown job, while
 * preparing, completing, cancelling or failing a photo updates the overlay container and posts
 * refresh or state events. The controller holds the shared state: the current message, the pending
 * takingPhotoJob and the remaining delay. Cancel and failure stop the frame callbacks, and the
 * loading event is posted whenever the prepare job ends.
 */
package com.maverick.room_photo.delegate

import android.view.Choreographer
import androidx.lifecycle.coroutineScope
import app.lobby.event.RoomGroupPhotoLoadingEvent
import app.lobby.event.RoomGroupPhotoTipEvent
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppPrefs
import com.maverick.room_photo.controller.RoomPhotoController
import com.maverick.room_photo.ext.cancelPhotoAction
import com.maverick.room_photo.ext.createJob
import com.maverick.room_photo.ext.postRoomPhotoStateChanged
import com.maverick.room_photo.ext.postRoomPhotoUserInfo
import com.maverick.room_photo.ext.postTakingPhotoRefresh
import com.maverick.room_photo.widget.RoomPhotoOverlayContainer
import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import room.photo.model.TakingPhotoResult

class RoomPhotoEventDelegate(
    private val controller: RoomPhotoController
) : RoomPhotoEventCallbacks {


    override fun onCountDownStart() {

        //状态改变
        controller.postRoomPhotoStateChanged()

        //开始进行Choreographer 的进行监听
        Choreographer.getInstance().removeFrameCallback(controller)
        // Removing before posting keeps at most one pending frame callback for the controller when
        // a countdown starts again.
        Choreographer.getInstance().postFrameCallback(controller)
        if (controller.isCountdownMessage()) {//只有v1 有本地闹钟
            controller.postRoomPhotoUserInfo()
            // Cancel existing job if any
            controller.cancelPhotoAction("v1")
            // A null message or text gives 0; text that is not a number makes toLong throw.
            val countDownTime = controller.currentMessage?.getChatText()?.toLong() ?: 0L
            controller.createJob("v1", countDownTime)
        }
    }

    override fun onCountDownRestore() {
        //开始进行Choreographer 的进行监听
        Choreographer.getInstance().removeFrameCallback(controller)
        Choreographer.getInstance().postFrameCallback(controller)
        //只有v3执行倒计时
        if (controller.isCountdownV3Message()) {
            //重新发起闹钟
            controller.postRoomPhotoUserInfo()
            // Cancel existing job if any
            controller.cancelPhotoAction("v3")
            // The v3 target is an absolute time, e.g. now 1_000_000 ms plus remainingDelay 2_000
            // gives 1_002_000.
            controller.createJob("v3", System.currentTimeMillis() + controller.remainingDelay)
        }
    }

    @OptIn(InternalCoroutinesApi::class)
    override fun onTakingPhotoPrepared() {
        controller.postTakingPhotoRefresh()
        // Once the delay job ends or is cancelled, post the loading event
        controller.takingPhotoJob = controller.lifecycleOwner.lifecycle.coroutineScope.launch {
            delay(1000L)
        }.apply {
            // Runs when the job completes normally after one second or is cancelled by a complete,
            // cancel or failure callback, and at once if it already finished, so the loading event
            // is posted either way.
            invokeOnCompletion(false, true) {
                val eventHasSenderUserId = if (controller.hasSenderUserId()) true else false
                RxBus.instance.subject.onNext(
                    RoomGroupPhotoLoadingEvent(
                        true, eventHasSenderUserId, controller.isCountdownV2Message()
                    )
                )
            }
        }
    }

    override fun onTakingPhotoStarted() {
        RxBus.instance.subject.onNext(RoomGroupPhotoTipEvent(false))
        //拍照已经开始
        //状态改变
        controller.postRoomPhotoStateChanged()
        (controller.containerView as RoomPhotoOverlayContainer).hideCountDownForReceiver()
        AppPrefs.putBoolean("key_group_photo_has_been_show", true)
    }

    override fun onTakingPhotoResult(result: TakingPhotoResult) {

    }

    override fun onTakingPhotoCanceled2() {
        // Cancelling the prepare job also triggers its completion handler, which posts the loading
        // event.
        controller.takingPhotoJob?.cancel()
        (controller.containerView as RoomPhotoOverlayContainer).let {
            it.onTakingPhotoCanceled()
        }
        controller.postTakingPhotoRefresh()

        // Ends the per-frame callbacks registered by the countdown start or restore.
        Choreographer.getInstance().removeFrameCallback(controller)
    }

    override fun onCompleteTakingPhoto2(photoResult: TakingPhotoResult) {
        //一次拍照完成
        controller.takingPhotoJob?.cancel()
        //状态改变，状态可移除
        controller.postRoomPhotoStateChanged()
        (controller.containerView as RoomPhotoOverlayContainer).let {
            it.onCompleteTakingPhoto()
        }
        controller.postTakingPhotoRefresh()
    }

    override fun hideCountDown() {
        (controller.containerView as RoomPhotoOverlayContainer).hideCountDownForReceiver()
    }

    override fun onTakingPhotoFailed2() {
        //一次拍照异常
        controller.takingPhotoJob?.cancel()
        (controller.containerView as RoomPhotoOverlayContainer).let {
            it.onTakingPhotoFailed()
        }
        controller.postTakingPhotoRefresh()

        Choreographer.getInstance().removeFrameCallback(controller)

    }

    override fun onRoomPhotoPause() {
    }

    override fun onRoomPhotoResume() {
    }
}
