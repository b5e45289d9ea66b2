/*
 * Drives one group-photo capture through a state machine kept on the controller: prepare, count
 * down, mark prepared, snapshot, render, check and complete, with reset putting the state back to
 * Idle. Most steps first check controller.state and throw IllegalStateException when called out of
 * order, then move the state on and notify the controller's delegates on the main thread. The
 * waiting steps poll controller.remainingDelay every 100 ms and call throwIfCanceled, so stop(),
 * which sets Cancel, ends them. Rendering muxes a random bundled background track into two videos,
 * copies the outputs into photo files and packs them with room data into a TakingPhotoResult.
 */
package com.maverick.room_photo.utils

import android.text.TextUtils
import com.maverick.room_photo.delegate.RoomPhotoEventCallbacks
import com.arthenica.ffmpegkit.FFmpegKitConfig
import com.maverick.base.component.ApiResult
import com.maverick.base.database.entity.Chat
import com.maverick.base.http.ApiServices
import com.maverick.base.kotlin_ext.processApiResponse
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.RoomPhotoModule
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.thirdparty.amplitude.RoomAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.common.room.data.room_elements.Seat
import com.maverick.room_photo.controller.RoomPhotoController
import com.maverick.room_photo.ext.copyToPhotoFile
import com.maverick.room_photo.ext.throwIfCanceled
import com.maverick.room_photo.ext.toFeedMetaJson
import com.maverick.room_photo.graph.capture.RoomPhotoGraph
import com.maverick.room_photo.graph.capture.RoomPhotoGraphManager
import com.maverick.room_photo.RoomPhotoConstants
import roomstatus.RoomStatusEvent
import app.event.RoomPhotoCountDownEvent
import com.maverick.base.proto.LobbyProto
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.media.AudioVideoMuxer
import room.photo.model.RoomPhotoTakingConfig
import room.photo.model.TakingPhotoResult
import room.photo.model.toRoomPhotoInfo
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.random.Random

/**
 * Holds the per-run data (config, capture graph, seats), while the state, the delay and the
 * finished photo info live on the shared controller, so the controller's other users see every
 * transition.
 */
class RoomPhotoHelper(
    internal val controller: RoomPhotoController,
) : RoomPhotoSession {

    /**
     * Assigned only by prepareTakingPhoto, so doPhotoChecking and onTakingPhotoCompleted, which
     * read it, must not run before a prepare call.
     */
    override lateinit var config: RoomPhotoTakingConfig
    /**
     * Built fresh on each prepare; reset tears it down on the graph executor but leaves this
     * reference in place.
     */
    var graphManager: RoomPhotoGraphManager? = null
    override var callback: RoomPhotoEventCallbacks? = null
    override var event: RoomPhotoCountDownEvent? = null

    /**
     * Read by countVideoChatSeats and renderPhoto for the counts in the result; cleared on reset.
     */
    override var seats: MutableList<Seat> = mutableListOf()

    val delegates
        get() = controller.items

    /**
     * Only a running capture can be stopped: from Idle or an earlier Cancel it throws. Setting
     * Cancel makes the polling loops exit at their next throwIfCanceled check.
     */
    override fun stop() {
        if (controller.state == RoomPhotoState.Idle || controller.state == RoomPhotoState.Cancel) {
            throw IllegalStateException("stopTakingPhoto when state is ${controller.state}")
        }

        controller.state = RoomPhotoState.Cancel
        delegates.forEach { it.onRoomPhotoPause() }
    }

    override suspend fun prepareTakingPhoto(config: RoomPhotoTakingConfig) {

        if (controller.state != RoomPhotoState.Idle) {
            throw IllegalStateException("prepareTakingPhoto when state is ${controller.state}")
        }

        // renderPhoto writes audio.aac into cache dir 1 and the photo into dir 2, and
        // copyFileFromAssets skips a file that already exists, so clearing both here gives each
        // run a newly chosen background track.
        AppFileStorage.getCacheDir(1).deleteRecursively()
        AppFileStorage.getCacheDir(2).deleteRecursively()


        this@RoomPhotoHelper.config = config


        controller.roomPhotoInfo = null

        // The manager is marked prepared only in roulette rooms; its graph is created with a
        // reference to the manager, and the pipeline is started before the delegates hear that
        // taking has begun.
        graphManager = RoomPhotoGraphManager(controller.observerHolder)
            .apply { prepared = RoomModule.getService().isCurrentRoomRouletteRoom() }
            .apply { graph = RoomPhotoGraph(this) }.apply { pipeline().start() }

        withContext(Dispatchers.Main) {
            delegates.forEach {
                it.onTakingPhotoStarted()
            }
        }

        // Called once below with either the server timestamp or the config's countDownTimeV3 as
        // its time value.
        val startPreparing = RoomPhotoHelperPrepareTakingPhotoStartPreparingClosure(this)

        when {
            // The server call sends 1 for an auto-triggered photo and 0 otherwise. A Failure
            // rethrows its error out of prepare, and any result that is neither Failure nor
            // Success skips startPreparing.
            this@RoomPhotoHelper.config.requireApiRequest -> {
                val response = ApiServices.getApi().updateGroupPhoto(
                    controller.roomBasicActions.getCurrentRoomId(),
                    1.takeIf { this@RoomPhotoHelper.config.isAutoTriggered } ?: 0
                )
                val result = response.processApiResponse()
                when (result) {
                    is ApiResult.Failure -> throw result.error
                    is ApiResult.Success -> {
                        startPreparing(result.data.timestamp)
                    }
                    else -> Unit
                }
            }
            else -> {
                startPreparing(this@RoomPhotoHelper.config.countDownTimeV3)
            }
        }

        // Example: an API photo that was auto-triggered gives "roomendreminder", a manual API
        // photo gives "inroombutton", and a photo with no API call gives "1minpartyautopic".
        val handlingSource = when {
            this@RoomPhotoHelper.config.requireApiRequest -> {
                this@RoomPhotoHelper.config.isAutoTriggered.takeIf { it }?.let { "roomendreminder" } ?: "inroombutton"
            }
            else -> "1minpartyautopic"
        }

        val seatsWithCamerasOn = countVideoChatSeats()

        val roomId: String = RoomModule.getService().getCurrentRoomId()
        val roomMembers: Int = RoomModule.getService().getCurrentRoomSpeakers().count()

        val currentRoom = RoomModule.getService().currentRoom ?: LobbyProto.RoomPB.getDefaultInstance()
        val roomLockType = currentRoom.roomLock
        // Lock 0 is split by group id, so a blank group id gives "Public" and a set one
        // "GroupRoom-Public"; any lock value outside 0 to 4 is also reported as "Public".
        val roomPrivacy = when (roomLockType) {
            0 ->
                if (currentRoom.groupId.isNullOrBlank()) {
                    "Public"
                } else {
                    "GroupRoom-Public"
                }
            1 -> "Locked"
            2 -> "Friends"
            3 -> "Group"
            4 -> "campus"
            else -> "Public"
        }

        val role = RoomAmp.getMyRole()
        val playing = when {
            RoomModule.getService().isInScreenShareMode() -> "ShareScreen"
            RoomModule.getService().isInYouTubeMode() -> "YouTube"
            RoomModule.getService().isInSoundCloudMode() -> "SoundCloud"
            else -> "N/A"
        }
        val is60s = RoomModule.getService().isCurrentRoom60s.takeIf { it }?.let { "yes" } ?: "no"
        val popupParty = RoomModule.getService().isCurrentRoomPopupParty()
        val roulette = RoomModule.getService().isCurrentRoomRouletteRoom()

        // Nothing is reported without a room id or with no speakers, so the analytics event is
        // skipped when the room has already been left.
        if (!TextUtils.isEmpty(roomId) && roomMembers > 0) {
            val event = AmplitudeTracker.toJson(
                "room_id" to roomId,
                "current_people" to roomMembers,
                "people_with_camera_on" to seatsWithCamerasOn,
                "room_privacy" to roomPrivacy,
                "is_60s" to is60s,
                "role" to role,
                "source" to handlingSource,
                "playing" to playing,
            )
            // Lock type 4 is the campus case above, so only then is the room title added as the
            // campus name.
            if (RoomModule.getService().getRoomLockType() == 4) {
                event.put("campus_name", RoomModule.getService().getCurrentRoomTitle())
            }

            // is_popupparty is chosen in order: roulette first, then a catch-up user with a
            // non-blank uid (userType 1 gives the contact variant), and only then the plain
            // popup-party flag.
            val catchCallUser = currentRoom.catchUpUser
            if (roulette) {
                event.put("is_popupparty", "friendroulette")
            } else if (catchCallUser.uid.isNotBlank()) {
                if (catchCallUser.userType == 1) {
                    event.put("is_popupparty", "1on1contact")
                } else {
                    event.put("is_popupparty", "1on1inapp")
                }
            } else {
                event.put("is_popupparty", if (RoomModule.getService().isCurrentRoomPopupParty()) "yes" else "no")
            }

            AmplitudeTracker.report("TakeGroupSnap", event)
            LogUtil.info(RoomAmp.TAG, "  takeGroupSnapReport $event")
        }
    }

    /**
     * Receiver side of a photo someone else started: the time until the sender's moment is clamped
     * to 3200 to 3500 ms and rounded down to whole 100 ms.
     */
    override fun onChatMessage(at: Long, fromChat: Chat) {
        controller.state = RoomPhotoState.CountingDownForReceiver
        // Example: 5000 ms ahead becomes 3500, 3349 ms ahead becomes 3349 and then 3300, and a
        // time already past becomes 3200.
        val atTs = (at - System.currentTimeMillis()).coerceAtLeast(3200).coerceAtMost(3500L)
        controller.remainingDelay = atTs / 100L * 100L
        delegates.forEach {
            it.onCountDownStart()
        }
    }

    /**
     * runCatching swallows any exception, so reset always returns; afterwards the state is Idle
     * and remainingDelay is -1, which lets prepareTakingPhoto run again.
     */
    override fun reset() {
        runCatching {
            LogUtil.debugWithTag("tag_of_room_photo", "RoomPhotoHelper reset")

            // The manager is read into a local before launching, and teardown runs in the order
            // pause, stop, then pipeline release, off the caller's thread.
            val manager = graphManager
            GraphExecutor.scope.launch {
                manager?.pause()
                manager?.stop()
                manager?.pipeline()?.release()
            }

            seats.clear()
            callback = null
            controller.takingPhotoJob = null
            controller.state = RoomPhotoState.Idle
            controller.remainingDelay = -1
        }
    }

    /**
     * Allowed only from Prepared; after notifying on the main thread it waits 1100 ms before
     * returning, so renderPhoto starts that much later.
     */
    override suspend fun doSnapshot() = withContext(Dispatchers.Default) {
        throwIfCanceled()

        if (controller.state != RoomPhotoState.Prepared) {
            throw IllegalStateException("doSnapshot when state is ${controller.state}")
        }

        controller.state = RoomPhotoState.Snapshot

        withContext(Dispatchers.Main, RoomPhotoHelperDoSnapshotClosure2x1(this@RoomPhotoHelper))

        delay(1100L)
    }

    /**
     * Allowed only from Rendering. A photo started by hand is handed over at once for local
     * display, using the current room id and the current time, while an auto-triggered one is not.
     */
    override suspend fun doPhotoChecking(result: TakingPhotoResult) = withContext(Dispatchers.Default) {
        LogUtil.debugWithTag("RoomPhotoHelper", "RoomPhoto takingPhotoChecking()")
        if (controller.state != RoomPhotoState.Rendering) {
            throw IllegalStateException("takingPhotoChecking when state is ${controller.state}")
        }

        controller.state = RoomPhotoState.Checking

        if (!config.isAutoTriggered) {
            RoomPhotoModule.getService().readyToShowLocalRoomPhoto(result.toRoomPhotoInfo(RoomModule.getService().getCurrentRoomId(), System.currentTimeMillis()))
        }

        withContext(Dispatchers.Main, RoomPhotoHelperDoPhotoCheckingClosure2x1(this@RoomPhotoHelper, result))

        // Makes the block's value Unit, the value this function returns.
        Unit
    }

    /**
     * Allowed only from Preparing. The loop returns once remainingDelay is 3000 ms or less; this
     * method never lowers the value itself, so it waits until the value drops.
     */
    override suspend fun startCountingDown() = withContext(Dispatchers.Default) {
        throwIfCanceled()

        if (controller.state != RoomPhotoState.Preparing) {
            throw IllegalStateException("startCountingDown when state is ${controller.state}")
        }

        controller.state = RoomPhotoState.CountingDown

        withContext(Dispatchers.Main, RoomPhotoHelperStartCountingDownClosure2x1(this@RoomPhotoHelper))


        do {
            val rt = controller.remainingDelay
            if (rt <= 3000L) {
                break
            }
            throwIfCanceled()
            delay(100L)
        } while (true)
    }

    /**
     * Allowed only from Checking. The stored photo info gets an empty room id and a zero time, a
     * RoomStatusEvent carrying the config is posted, and reset then brings the state back to Idle.
     */
    override suspend fun onTakingPhotoCompleted(result: TakingPhotoResult) = withContext(Dispatchers.Default) {
        LogUtil.debugWithTag("RoomPhotoHelper", "RoomPhoto onCheckingCompleted()")
        if (controller.state != RoomPhotoState.Checking) {
            throw IllegalStateException("onTakingPhotoCompleted when state is ${controller.state}")
        }

        withContext(Dispatchers.Main, RoomPhotoHelperOnTakingPhotoCompletedClosure2x1(this@RoomPhotoHelper, result))
        controller.roomPhotoInfo = result.toRoomPhotoInfo("", 0L)
        LogUtil.debugWithTag("RoomPhotoHelper", "controller.roomPhotoInfo = ${controller.roomPhotoInfo}")
        RxBus.getInstance().post(RoomStatusEvent(config))

        reset()
    }

    /**
     * Allowed only from Snapshot; it renders the graph, builds the media files and gathers the
     * room data for the result.
     */
    override suspend fun renderPhoto(): TakingPhotoResult = withContext(Dispatchers.Default) {
        throwIfCanceled()

        if (controller.state != RoomPhotoState.Snapshot) {
            throw IllegalStateException("renderPhoto when state is ${controller.state}")
        }

        controller.state = RoomPhotoState.Rendering

        withContext(Dispatchers.Main, RoomPhotoHelperRenderPhotoClosure2x1(this@RoomPhotoHelper))

        graphManager?.render()

        val audioFile = AppFileStorage.getCacheFile(1, "audio.aac")
        val assets = AppContext.getContext().assets
        // A failed asset listing is logged and treated as an empty list.
        val list = kotlin.runCatching { assets.list("room_pic_bgm") ?: emptyArray() }
            .onFailure { e -> LogUtil.errorWithTag("RoomPhotoHelper", "Failed to get asset file list.", e) }
            .getOrElse { emptyArray<String>() }
        // One track is picked at random from the folder; the literal after ?: is used as the name
        // only when the folder lists nothing.
        val bgm = list.takeIf { it.isNotEmpty() }?.let { it[Random.nextInt(it.size)] }
            ?: "what the fuck?"
        copyFileFromAssets("room_pic_bgm/$bgm", audioFile.absolutePath)

        val merge = AudioVideoMuxer(AppContext.getContext())
        // Both outputs are muxed with the same audio file, so the room video and the share video
        // carry the same track.
        val roomVideo = merge.mergeAudioVideo(RoomPhotoConstants.ROOM_PHOTO_VIDEO_NAME, audioFile.absolutePath)
        val shareVideo = merge.mergeAudioVideo(RoomPhotoConstants.SHARE_VIDEO_NAME, audioFile.absolutePath)

        val photo = AppFileStorage.getCacheFile(2, "${RoomPhotoConstants.ROOM_PHOTO_VIDEO_NAME}${RoomPhotoConstants.IMAGE_EXTENSION}")

        // If building the feed metadata throws, "{}" is stored instead, so rendering goes on.
        val jsonStr = runCatching {
            this@RoomPhotoHelper.toFeedMetaJson()
        }.getOrElse {
            "{}"
        }

        val photoPath = this@RoomPhotoHelper.copyToPhotoFile(photo)
        val roomVideoPath = this@RoomPhotoHelper.copyToPhotoFile(File(roomVideo))

        val shareVideoPath = this@RoomPhotoHelper.copyToPhotoFile(File(shareVideo))

        val vs = RoomPhotoConstants.VIDEO_SIZE
        val count = seats.size
        val txtStatus = RoomModule.getService().isAutoSelectCreateFeed(seats.size)
        val countVideo = countVideoChatSeats()
        // False when none of the seats is the user's own, as well as when that seat has no video.
        val hasMineInVideo = seats.firstOrNull { it.isMySeat() }?.isInVideoChat ?: false
        val isRoulette = RoomModule.getService().isCurrentRoomRouletteRoom()
        val isRouletteRoom = RoomModule.getService().isCurrentRoomRouletteRoom()

        val roomLockType = RoomModule.getService().currentRoom?.roomLock ?: 0
        val groupId = RoomModule.getService().currentRoom?.groupId ?: ""

        val playingMode = ShareAmp.getPlayingMode()

        val roomPrivacyType = ShareAmp.roomPrivacyType2

        TakingPhotoResult(
            photoPath,
            roomVideoPath,
            shareVideoPath,
            vs,
            bgm,
            count,
            txtStatus,
            countVideo,
            hasMineInVideo,
            jsonStr,
            isRoulette,
            isRouletteRoom,
            roomLockType,
            groupId,
            playingMode,
            roomPrivacyType,
        )
    }

    /**
     * Accepts any state whose value lies from Preparing to Prepared inclusive, so it may be called
     * again after the state has already reached Prepared.
     */
    override suspend fun takingPhotoPrepared() {
        throwIfCanceled()

        if (controller.state.value < RoomPhotoState.Preparing.value || controller.state.value > RoomPhotoState.Prepared.value) {
            throw IllegalStateException("takingPhotoPrepared when state is ${controller.state}")
        }
        // Cancel running FFmpeg work
        FFmpegKitConfig.nativeFFmpegCancel(0L)
        // Waits until the countdown has run down to zero or below, checking for cancel every 100
        // ms.
        while (controller.remainingDelay > 0L) {
            throwIfCanceled()
            delay(100L)
        }

        withContext(Dispatchers.Main, RoomPhotoHelperTakingPhotoPreparedClosure2(this))

        withContext(GraphExecutor.dispatcher, RoomPhotoHelperTakingPhotoPreparedClosure3(this))

        // Prepared is set only after the graph step has finished, so doSnapshot, which requires
        // Prepared, cannot start while the graph is still being readied.
        controller.state = RoomPhotoState.Prepared

        withContext(Dispatchers.Main, RoomPhotoHelperTakingPhotoPreparedClosure4(this))
    }

    /**
     * Has no state check, so the failure can be reported from any step, including after a cancel.
     */
    override suspend fun onTakingPhotoFailed(e: Throwable) {
        withContext(Dispatchers.Main, RoomPhotoHelperOnTakingPhotoFailedClosure2(e, this))
    }

    /**
     * Looks only at the first 50 seats, and skips empty seats and seats that are not speakers.
     */
    fun seatsOfSpeakers(): Sequence<Seat> {
        return RoomModule.getService().getCurrentRoomSeats()
            .take(50)
            .filterIsInstance<Seat>()
            .filter { seat -> seat.raw.hasUser() && seat.isSpeaker }
    }

    /**
     * Does nothing if the destination already exists; otherwise copies in 2048-byte chunks. An
     * IOException is printed and not rethrown, so renderPhoto carries on without the audio file.
     */
    private fun copyFileFromAssets(src: String, des: String) {
        var fileOutputStream: FileOutputStream? = null
        try {
            val file = File(des)
            if (!file.exists()) {
                AppContext.getContext().assets.open(src).use { inputStream ->
                    val outputStream = FileOutputStream(file)
                    // Kept outside the use block so the finally clause can close the output stream
                    // even when a read or a write fails.
                    fileOutputStream = outputStream
                    val buffer = ByteArray(2048)
                    while (true) {
                        val read = inputStream.read(buffer)
                        if (read == -1) {
                            break
                        }
                        outputStream.write(buffer, 0, read)
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            // The output stream is closed here; the input stream is closed by use.
            fileOutputStream?.close()
        }
    }

    /**
     * Counts only this helper's seats list, not the room's, so it returns 0 until seats has been
     * filled.
     */
    fun countVideoChatSeats(): Int {
        return seats.count { it.isInVideoChat }
    }
}
