/*
 * Runs the camera capture screen for a profile picture. The camera controller is built with the
 * fragment and follows its lifecycle. onFirstViewCreated inflates the camera surface, builds a
 * CaptureGraphManager and starts its pipeline synchronously, and onViewCreated then sizes that
 * surface. onCreate takes an ExclusiveUsageManager token that onDestroy releases after stopping
 * and releasing the graph. View-model events drive the controller's state, photo taking and
 * finishing the activity.
 */
package com.maverick.pfp.fragment

import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.SurfaceView
import android.view.View
import android.view.ViewStub
import com.maverick.base.component.BaseSwipeFragment
import com.maverick.base.kotlin_ext.NoneState
import com.maverick.base.kotlin_ext.Present
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.getGlContext
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setPreviewMargin
import com.maverick.base.modules.PfpModule
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.peek_ui.IPeekUIProvider
import com.maverick.base.modules.pfp.IPfpProvider
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.utils.ExclusiveUsageManager
import com.maverick.lobby.R
import com.maverick.multimedia.camera.CameraController
import com.maverick.pfp.ext.onStartExt
import com.maverick.pfp.ext.takePfp
import com.maverick.pfp.graph.capture.CaptureGraphManager
import com.maverick.pfp.graph.capture.CaptureListener
import com.maverick.pfp.viewmodel.PfpCameraViewModel
import databinding.PfpCameraBinding
import kotlinx.coroutines.runBlocking
import java.lang.ref.WeakReference
import kotlin.math.abs

class PfpCameraFragment : BaseSwipeFragment<PfpCameraBinding, PfpCameraViewModel>() {
    companion object {
        private const val TAG = "pfp_camera"
    }

    /**
     * property
     */

    val commonHintDialog by lazy {
        CommonHintDialog(context)
    }

    /**
     * The controller holds this callback only through a WeakReference, so this field is what keeps
     * it reachable.
     */
    private val captureCallback = SessionCaptureCallback()

    class SessionCaptureCallback: CameraCaptureSession.CaptureCallback() {
        override fun onCaptureStarted(session: CameraCaptureSession, request: CaptureRequest, timestamp: Long, frameNumber: Long) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
        }
    }

    /**
     * It is registered as a lifecycle observer in init, so it receives the fragment's lifecycle
     * events from construction on.
     */
    internal var cameraController = CameraController(context, IPfpProvider.cameraPreviewSize, this)

    /**
     * Set in onFirstViewCreated; onDestroy reads it unconditionally, so it must have been assigned
     * by then.
     */
    lateinit var graphManager: CaptureGraphManager

    /**
     * Inflated from a ViewStub; onPause and onResume cast it to GLSurfaceView when useCustomEGL is
     * false.
     */
    lateinit var viewGLCamera: SurfaceView



    /**
     * init
     */

    init {
        lifecycle.addObserver(cameraController)
    }

    /**
     * base - override
     */

    override fun getLayoutId(): Int {
        return R.layout.fragment_pfp_camera
    }

    override fun getViewModelId(): Int {
        return 2
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    override fun onViewModelBound() {
        observe(viewModel.uiChange.captureState) {
            // Every captureState value is forwarded unchanged to the controller.
            cameraController.setState(it)
        }

        observe(viewModel.uiChange.takePfpEvent) {
            takePfp()
        }

        observe(viewModel.uiChange.finishEvent) {
            // true finishes the activity, wrapped in Present; false yields NoneState.
            if (it) {
                Present(activity?.finish())
            } else {
                NoneState
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This needs viewGLCamera already inflated by onFirstViewCreated. The margin is 0 for a
        // 16/9 screen within 0.001, such as 1920/1080, and dp(16) otherwise.
        viewGLCamera.setPreviewMargin(getPreviewMargin())
        binding.hintCapture.setPreviewMargin(getPreviewMargin())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The token carries whether the local user is in a video chat; onDestroy releases it,
        // pairing acquire and release across the lifecycle.
        val token = ExclusiveUsageManager.Token(RoomModule.getService().isLocalUserInVideoChat())
        ExclusiveUsageManager.instance.acquire(token)
    }

    override fun onDestroy() {
        super.onDestroy()
        // runBlocking holds the main thread until pause, stop and pipeline release have finished
        // in that order.
        runBlocking {
            graphManager.pause()
            graphManager.stop()
            graphManager.pipeline().release()
        }
        commonHintDialog.dismiss()
        ExclusiveUsageManager.instance.release()
    }

    override fun onFirstViewCreated(view: View, savedInstanceState: Bundle?) {
        PfpModule.service.setCaptureStatus(0)
        // inflate camera view
        viewGLCamera = view.findViewById<ViewStub>(R.id.viewStubGLCameraCustom).inflate() as SurfaceView

        // The controller gets only weak references back to the graph and callback, so it does not
        // keep them alive.
        graphManager = CaptureGraphManager(getGlContext(), viewGLCamera, cameraController)
        cameraController.graphRef = WeakReference(graphManager)
        cameraController.sessionCallbackRef = WeakReference(captureCallback)
        // The listener is set before the pipeline starts, and warmUp runs before start; all of it
        // blocks the calling thread until done.
        runBlocking {
            graphManager.listener = CaptureListener(graphManager)
            graphManager.pipeline().start()
            // start capture
            graphManager.warmUp()
            graphManager.start()
        }
    }

    /**
     * base callback
     */

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag(TAG, "onPause")
        // Only in the non-custom-EGL case is the surface a GLSurfaceView needing explicit pause;
        // hintGl is paused either way.
        if (!IPeekUIProvider.useCustomEGL) (viewGLCamera as GLSurfaceView).onPause()
        binding.hintGl.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag(TAG, "onResume")
        if (!IPeekUIProvider.useCustomEGL) (viewGLCamera as GLSurfaceView).onResume()
        binding.hintGl.onResume()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debugWithTag(TAG, "onStart")
        onStartExt()
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag(TAG, "onStop")
        binding.hintGl.reset()
        // The unbind is queued to the camera handler rather than run here, so it completes
        // asynchronously on that handler's thread.
        cameraController.cameraHandler.sendEmptyMessage(CameraController.MSG_UNBIND)
    }

    /**
     * base - helper
     */

    fun getPreviewMargin(): Float = if (abs(16f / 9f - context!!.resources.displayMetrics.heightPixels.toFloat() / context!!.resources.displayMetrics.widthPixels) < 0.001f) 0f else dp(16f)
}
