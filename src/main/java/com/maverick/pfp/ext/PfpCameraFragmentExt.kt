/*
 * Drives the profile-picture capture flow on a PfpCameraFragment through a capture status kept in
 * PfpModule.service. onStartExt requests camera and storage permissions, handled by
 * PermissionResultHandler, and rebuilds the capture graph if the last capture reached status 3.
 * takePfp plays the shutter animation and moves the status from 1 to 2 to 3 around stopping the
 * recording. It then opens the preview page with the recorded file path.
 */
package com.maverick.pfp.ext

import android.Manifest
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.maverick.base.kotlin_ext.appContext
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.modules.PfpModule
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.pfp.fragment.PfpCameraFragment
import com.maverick.pfp.graph.capture.CaptureGraphManager
import com.maverick.pfp.graph.capture.CaptureListener
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

fun PfpCameraFragment.onStartExt() {
    PermissionRequest(this)
        .request(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
        .subscribe(PermissionResultHandler(this))
        .bindToLifecycle(this)
    val service = PfpModule.service
    if (service.getCaptureStatus() == 3) {
        // Status 3 means a capture already finished; the graph is rebuilt before the camera is
        // used again, in the fragment's lifecycle scope.
        lifecycleScope.launch {
            resetMediaGraph()
            service.setCaptureStatus(0)
        }
    }
}

fun PfpCameraFragment.takePfp() {
    lifecycleScope.launch {
        binding.shutterView.startShutterAnimation()
        val service = PfpModule.service
        service.setCaptureStatus(1)
        // The status stays 1 for 1100 ms while the shutter animation runs, then becomes 2 before
        // recording stops.
        delay(1100)
        service.setCaptureStatus(2)
        binding.shutterView.cancelShutterAnimation()
        // Recording finishes on the graph executor's dispatcher, and status 3 is set only after it
        // returns.
        withContext(GraphExecutor.dispatcher) {
            graphManager.recorder.finishRecording()
        }
        service.setCaptureStatus(3)

        // 进入预览页面
        service.launchPfpCapturePreviewPage(
            bundleOf(
                "arg_pfp_video_key" to graphManager.recorderConfig
                    .sourceFilePath()
            )
        )
    }
}

/**
 * Stops and releases the current graph, then replaces graphManager; the new pipeline is started
 * before warmUp and start.
 */
suspend fun PfpCameraFragment.resetMediaGraph() {
    graphManager.pause()
    graphManager.stop()
    val graph = graphManager.graph()
    graph.release()
    // 重建 CaptureGraphManager
    graphManager = CaptureGraphManager(
        appContext(),
        viewGLCamera,
        cameraController
    )

    graphManager.listener = CaptureListener(graphManager)
    val newGraph = graphManager.pipeline()
    newGraph.start()
    graphManager.warmUp()
    graphManager.start()
}
