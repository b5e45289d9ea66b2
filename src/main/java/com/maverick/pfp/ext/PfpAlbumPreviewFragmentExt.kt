/*
 * Starts the album preview's video crop on confirmation: a coroutine on GraphExecutor.scope builds
 * a VideoCropGraphManager from the video uri, trim range and rotation, runs it to completion, and
 * a completion handler tears it down and reports failures over RxBus.
 */
package com.maverick.pfp.ext

import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.pfp.fragment.PfpAlbumPreviewFragment
import com.maverick.pfp.graph.crop.VideoCropGraphManager
import pfpevents.ErrorEvent
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

fun PfpAlbumPreviewFragment.onConfirmed() {
    // A non-null job means a crop is running, so repeated confirms are ignored.
    if (job != null) {
        return
    }
    val binding = binding
    binding.viewLoading.setVisible(true)
    job = GraphExecutor.scope.launch {
        LogUtil.debugWithTag(
            "tag_of_extract",
            "onConfirmed timeline(${getTrimRange().lower}, ${getTrimRange().upper}, $rotation)"
        )
        cropGraphManager = VideoCropGraphManager(getVideoUri(), getTrimRange(), rotation)
        val manager = cropGraphManager ?: return@launch
        manager.mediaGraph = manager.createMediaGraph()
        manager.pipeline().start()
        manager.warmUp()
        manager.start()
        manager.awaitCompletion()
    }
    job?.invokeOnCompletion {
        // Tear down the crop graph whether the job finished, failed or was cancelled
        runBlocking {
            cropGraphManager?.pause()
            cropGraphManager?.stop()
            cropGraphManager?.pipeline()?.release()
            cropGraphManager = null
        }
        job = null
        // Null means normal completion; a cancelled job also gets a non-null cause and is posted
        // as an ErrorEvent.
        it ?: return@invokeOnCompletion
        RxBus.getInstance().subject.onNext(ErrorEvent(it))
    }
}
