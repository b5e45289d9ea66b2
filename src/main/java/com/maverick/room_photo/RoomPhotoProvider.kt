/*
 * Exposes the room photo features as a routed service. createRoomPhotoShare builds a
 * ShareVideoProcessor and hands it back at once, while a coroutine on GraphExecutor.scope attaches
 * the graph, builds the pipeline, starts it, waits on resultChannel, tears it down, then reports
 * success or failure on the main thread. The same processor is the handle that
 * releaseRoomPhotoShareGraphManager later tears down. The current controller is held weakly, and
 * state and seat queries fall back to Idle or an empty list once it is gone.
 */
package com.maverick.room_photo

import android.content.Context
import android.net.Uri
import com.alibaba.android.arouter.facade.annotation.Route
import com.maverick.base.entity.RoomPhotoInfo
import com.maverick.base.modules.ShareThirdModule
import com.maverick.base.modules.room_photo.IRoomPhotoProvider
import com.maverick.base.modules.room_photo.RoomPhotoState
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.room_photo.controller.RoomPhotoController
import com.maverick.room_photo.graph.share.ShareVideoProcessor
import com.maverick.room_photo.graph.share.RoomPhotoShareGraphManagerCreateMediaGraphClosure
import app.event.SearchEventObserver
import app.graph.executor.GraphExecutor
import java.io.File
import java.lang.ref.WeakReference
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@Route(path = "/room_photo/service")
class RoomPhotoProvider : IRoomPhotoProvider {
    /**
     * Weak, so this service never keeps a controller alive; null until setCurrentController
     * receives a RoomPhotoController.
     */
    var controllerRef: WeakReference<RoomPhotoController>? = null

    override fun init(context: Context) {

    }

    /**
     * Returns the graph manager at once; the caller passes it back to
     * releaseRoomPhotoShareGraphManager to cancel. onFailure is called on the main thread if the
     * share pipeline fails.
     */
    override fun createRoomPhotoShare(originVideoPath: String, audioEnabled: Boolean, hideWatermark: Boolean, onCreateSuccess: (String) -> Unit, onFailure: () -> Unit): Any {
        // Each name reads the clock separately, so the two suffixes can differ; only the bgm name
        // is reported on success, e.g. a reading of 1000 gives
        // room_photo_shared_bgm_video_1000.mp4.
        val sharedVideoName =
            "room_photo_shared_video_" + System.currentTimeMillis()
        val sharedVideoBgmName = "room_photo_shared_bgm_video_" + System.currentTimeMillis()
        val originVideoUri = Uri.fromFile(File(originVideoPath))

        val shareMediaEditing = ShareVideoProcessor(
            originVideoUri,
            sharedVideoName,
            sharedVideoBgmName,
            audioEnabled,
            hideWatermark
        )
        // The launch does not suspend this method, so the caller gets the processor before any
        // pipeline work has run.
        GraphExecutor.scope.launch {
            try {
                val mediaGraph = RoomPhotoShareGraphManagerCreateMediaGraphClosure(shareMediaEditing)
                // The graph must be attached before the pipeline builds it and warmUp and start use it.
                shareMediaEditing.attachGraph(mediaGraph)
                val source = shareMediaEditing.pipeline()
                source.start()
                shareMediaEditing.warmUp()
                shareMediaEditing.start()
                // 等待录制完成
                shareMediaEditing.resultChannel.receive()
                // Teardown order is pause, stop, then pipeline release, the same sequence used when
                // releasing early.
                shareMediaEditing.pause()
                shareMediaEditing.stop()
                shareMediaEditing.pipeline().release()
            } catch (e: CancellationException) {
                // Rethrown because CancellationException is an Exception, and catching it below
                // would report a cancelled share as a failure.
                throw e
            } catch (e: Exception) {
                LogUtil.info("RoomPhotoProvider", "createRoomPhotoShare()---    share pipeline error: $e")
                // Teardown of a half-built pipeline may throw itself; runCatching ensures
                // onFailure is still reached.
                runCatching {
                    shareMediaEditing.pause()
                    shareMediaEditing.stop()
                    shareMediaEditing.pipeline().release()
                }
                withContext(Dispatchers.Main) {
                    onFailure()
                }
                // Leaves the coroutine so the success callback below never runs after a failure.
                return@launch
            }
            withContext(Dispatchers.Main) {
                // The output file is resolved from the bgm name plus the video extension; only its
                // absolute path is used.
                val outputFile = AppFileStorage.createOutputFile(
                    3,
                    "$sharedVideoBgmName${RoomPhotoConstants.VIDEO_EXTENSION}"
                )
                onCreateSuccess(outputFile.absolutePath)
            }
        }
        // Typed as Any so callers only hold it and pass it back for release.
        return shareMediaEditing
    }

    override fun releaseRoomPhotoShareGraphManager(o: Any) {
        // Any other object is logged and ignored.
        if (o is ShareVideoProcessor) {
            LogUtil.info("RoomPhotoProvider", "releaseRoomPhotoShareGraphManager()---    come in")
            GraphExecutor.scope.launch {
                LogUtil.info(
                    "RoomPhotoProvider",
                    "releaseRoomPhotoShareGraphManager()---    start release"
                )
                // Same pause, stop, release order as the normal finish, run on the graph scope
                // rather than the caller's thread.
                o.pause()
                o.stop()
                o.pipeline().release()
            }
        } else {
            LogUtil.info(
                "RoomPhotoProvider",
                "releaseRoomPhotoShareGraphManager()---    not is ShareVideoProcessor do notion"
            )
        }
    }

    override fun setCurrentController(controller: Any) {
        // Non-controller arguments leave the previous reference unchanged.
        if (controller is RoomPhotoController) {
            controllerRef = WeakReference(controller)
        }
    }

    override fun getState(): RoomPhotoState {
        // Idle when no controller was set or it has been collected.
        return controllerRef?.get()?.state ?: RoomPhotoState.Idle
    }


    override fun getSnapshotSeats(): MutableList<Any> {
        // Empty when the controller is gone; a copy, so callers cannot change the helper's seats.
        return controllerRef?.get()?.helper?.seats?.toMutableList<Any>()
            ?: mutableListOf()
    }

    override fun readyToShowLocalRoomPhoto(roomPhotoInfo: RoomPhotoInfo) {
        // The room photo info is wrapped in a SearchEventObserver before being handed to the share
        // module.
        ShareThirdModule.service.readyToShowLocalRoomPhoto(SearchEventObserver(roomPhotoInfo))
    }

}
