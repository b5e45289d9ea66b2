/*
 * Runs the room group-photo countdown: it reacts to countdown chat events, runs one coroutine per
 * user that ticks the overlay and plays countdown sounds, and posts tip, loading and refresh
 * events on RxBus. Each running countdown lives in resourceMap under its user id, together with
 * its MediaPlayer. Starting a countdown for a user first releases any entry for that user. The
 * job's completion handler releases the entry again and hides the tip. getLatestRoomPhotoInfo lets
 * a caller wait for the controller to reach Idle before reading roomPhotoInfo.
 */
package com.maverick.room_photo.ext

import android.media.MediaPlayer
import android.os.SystemClock
import androidx.lifecycle.lifecycleScope
import app.event.RoomPhotoCountDownEvent
import app.lobby.event.RoomGroupPhotoLoadingEvent
import app.lobby.event.RoomGroupPhotoTakingTipEvent
import roomstatus.RoomStatusEvent
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.event.RefreshTakingPhotoEvent
import com.maverick.base.modules.PeekUIModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.room.TakingPhotoOverlayConfig
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.room_photo.controller.RoomPhotoController
import room.photo.model.RoomPhotoActionData
import room.photo.model.RoomPhotoTakingConfig
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Polls the state every 100 ms and gives up after 20 s of uptime, so after a timeout it returns
 * whatever roomPhotoInfo holds while the state is still not Idle.
 */
suspend fun RoomPhotoController.getLatestRoomPhotoInfo(): RoomPhotoInfo? {
    val st = SystemClock.uptimeMillis()
    while (state != RoomPhotoState.Idle) {
        delay(100L)
        if (SystemClock.uptimeMillis() - st >= 20000L) {
            break
        }
    }
    return roomPhotoInfo
}

fun RoomPhotoController.handleTakingPhotoMessage(it: RoomPhotoCountDownEvent) {
    helper.event = it
    postRoomPhotoUserInfo()
    // Only without a sender id is the chat text passed on as a number; text that fails to parse,
    // or any other throw, sets remainingDelay to -1.
    if (!hasSenderUserId()) {
        try {
            helper.onChatMessage(it.getChatText().toLong(), it.chat)
        } catch (ignore: Throwable) {
            remainingDelay = -1
        }
    }
}

fun RoomPhotoController.onStartTakingPhoto(it: RoomPhotoCountDownEvent) {
    helper.event = it
    postRoomPhotoUserInfo()
    // Releasing the sender's previous action first keeps at most one countdown per user in
    // resourceMap.
    cancelPhotoAction(senderUserId)
    // Here the chat text is read as an absolute epoch-millisecond deadline, since createJob
    // subtracts the current time from it; non-numeric text throws from toLong.
    createJob(senderUserId, it.getChatText().toLong())
    if (hasSenderUserId()) {
        RxBus.getInstance().post(RoomStatusEvent(helper.config))
    }
}

fun RoomPhotoController.onTakePhotoRequest(it: RoomPhotoCountDownEvent) {
    // Ignored while the camera page is open, while another photo is in progress, or in a roulette
    // room the user has not joined.
    if (PeekUIModule.getService().isCameraPagePresent()) {
        return
    }
    if (state != RoomPhotoState.Idle) {
        return
    }
    if (RoomModule.getService().isRouletteRoom() && !RoomModule.getService().hasUserJoinedRoom()) {
        return
    }
    helper.event = it
    // Round down to a multiple of 100 ms
    val countDownTime = it.getChatText().toLong() * 1000 / 100 * 100
    // The chat text is taken as whole seconds, so "3" gives a countDownTime of 3000.
    postRoomPhotoUserInfo()
    RoomPhotoTakingConfig.Builder(isAutoTriggered = true, requireApiRequest = false, countDownTime = countDownTime)
        .build()
        .let {
            startTakingPhoto(it)
        }
}

fun RoomPhotoController.createJob(userId: String, countDownTime: Long) {
    val mMediaPlayer = MediaPlayer()
    var mJob: Job? = null
    var onTickInvoke: ((Long) -> Unit)? = null
    // LAZY start lets resourceMap hold the entry and the completion handler be attached before the
    // body runs.
    mJob = lifecycleOwner.lifecycleScope.launch(start = CoroutineStart.LAZY) {
        // Round down to a multiple of 100 ms
        val alignCountDownTime = (countDownTime - System.currentTimeMillis()).coerceAtLeast(0)
            .coerceAtMost(3500).let { it / 100 * 100 }
        updateTakingPhotoOverlay(true, alignCountDownTime, userId)
        // delay1 is the sub-second part of the aligned time. For example, 3400 gives delay1 = 400,
        // and the ticks then land on 3000, 2000, 1000, 0 and -1000; 3500 gives 500 and the same
        // ticks.
        val delay1 = (alignCountDownTime / 100) % 10 * 100
        delay(delay1)
        var countDownTime1 = alignCountDownTime - delay1
        onTickInvoke?.invoke(countDownTime1)
        updateTakingPhotoOverlay(true, countDownTime1, userId)
        // Sounds play only on the first three ticks. With a 2500 start they fall on 2000, 1000 and
        // 0, and 0 has no sound file.
        playAudioEffectFilename(countDownTime1, mMediaPlayer)

        delay(1000)
        countDownTime1 -= 1000
        onTickInvoke?.invoke(countDownTime1)
        updateTakingPhotoOverlay(true, countDownTime1, userId)
        playAudioEffectFilename(countDownTime1, mMediaPlayer)

        delay(1000)
        countDownTime1 -= 1000

        onTickInvoke?.invoke(countDownTime1)
        updateTakingPhotoOverlay(true, countDownTime1, userId)
        playAudioEffectFilename(countDownTime1, mMediaPlayer)

        delay(1000)
        countDownTime1 -= 1000
        onTickInvoke?.invoke(countDownTime1)
        updateTakingPhotoOverlay(true, countDownTime1, userId)
        delay(1000)
        countDownTime1 -= 1000
        onTickInvoke?.invoke(countDownTime1)
        // The last tick passes step = false, which is the only call that closes the overlay step.
        updateTakingPhotoOverlay(false, countDownTime1, userId)

    }.also {
        // The handler runs only once the job has fully finished, cancelled or not (or at once if
        // it already has), so resources and the tip are always released.
        it.invokeOnCompletion(handler = { _ ->
            LogUtil.debugWithTag("createJob", "invokeOnCompletion $it")
            cancelPhotoAction(userId)
            postTakingPhotoRefresh()
        })
    }

    // The job and its player are stored together so that cancelPhotoAction can release both.
    resourceMap[userId] = RoomPhotoActionData(mJob, mMediaPlayer)
    mJob.start()
}

fun RoomPhotoController.cancelAllPhotoActions() {
    // Any throw from a release is swallowed silently.
    try {
        resourceMap.forEach {
            it.value.release()
        }
        resourceMap.clear()
    } catch (ignore: Throwable) {
    }
}

fun RoomPhotoController.cancelPhotoAction(userId: String) {
    // Does nothing for a user with no entry. It also runs from each job's completion handler.
    resourceMap[userId]?.release()
    resourceMap.remove(userId)
}

suspend fun playAudioEffectFilename(countDownTime: Long, mMediaPlayer: MediaPlayer?) {
    // Runs on the IO dispatcher. Any failure to open the asset or play it is caught and only
    // logged.
    withContext(Dispatchers.IO) {
        try {
            // Only the exact values 3000, 2000 and 1000 select a sound file; the index matches the
            // seconds left.
            val filename = when (countDownTime) {
                3000L -> RoomPhotoController.soundEffectFiles[3]
                2000L -> RoomPhotoController.soundEffectFiles[2]
                1000L -> RoomPhotoController.soundEffectFiles[1]
                else -> ""
            }

            AppContext.getContext().assets.openFd(filename).use {

                mMediaPlayer?.run {
                    // The same player is reused for every tick of a job, so it is reset before
                    // each new data source.
                    reset()
                    setDataSource(it.fileDescriptor, it.startOffset, it.length)
                    prepare()
                    start()
                }
            }
        } catch (t: Throwable) {
            LogUtil.debugWithTag("TAG", "receiver mMediaPlayer Exception:----" + t.message)
        }
    }
}

fun RoomPhotoController.postRoomPhotoStateChanged() {

    // Always reports show = false, which hides the loading state. It also tells listeners whether
    // the local user sent the request and whether the message is the V2 kind.
    val event =
        RoomGroupPhotoLoadingEvent(
            show = false,
            isTakeByMe = hasSenderUserId(),
            isV2 = isCountdownV2Message()
        )
    RxBus.getInstance().post(event)
}

fun RoomPhotoController.postTakingPhotoRefresh() {
    val event =
        RoomGroupPhotoTakingTipEvent(show = false, fromUserId = senderUserId)
    RxBus.getInstance().post(event)
}

fun RoomPhotoController.postRoomPhotoUserInfo() {
    val message = currentMessage
    // A missing message or sender falls back to an empty nickname and photo, and the tip is still
    // posted.
    val nickName = message?.chat?.fromUser?.nickname ?: ""
    val profilePhoto = message?.chat?.fromUser?.profilePhoto ?: ""
    val roomPhotoUserInfoEvent =
        RoomGroupPhotoTakingTipEvent(
            true,
            fromNickname = nickName,
            profilePhoto = profilePhoto,
            isV3 = isCountdownV3Message(),
            fromUserId = senderUserId
        )
    RxBus.getInstance().post(roomPhotoUserInfoEvent)
}

fun RoomPhotoController.updateTakingPhotoOverlay(
    step: Boolean,
    time: Long,
    userId: String?
) {

    try {
        // The refresh event goes only to the current user's own countdown or to countdown or V3
        // messages; the overlay below is shown in every case, and any throw is swallowed.
        if (UserManager.isCurrentUser(userId ?: "") || isCountdownV3Message() || isCountdownMessage()) {
            RxBus.getInstance()
                .post(
                    RefreshTakingPhotoEvent(
                        time,
                        takingConfig.isAutoTriggered,
                        userId ?: "",
                        isCountdownV3Message()
                    )
                )
        }

        roomBasicActions.showTakingPhotoOverlay(
            TakingPhotoOverlayConfig(step, time),
            userId ?: ""
        )
    } catch (ignore: Throwable) {
    }
}
