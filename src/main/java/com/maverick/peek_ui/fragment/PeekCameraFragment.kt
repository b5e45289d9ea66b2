/*
 * Runs a camera screen that previews, records and face-tracks camera frames, and can take one
 * photo on its own once capture begins. The three controllers are created with the fragment and
 * registered as lifecycle observers in init. onFirstViewCreated then picks the SurfaceView and
 * renderer according to IPeekUIProvider.useCustomEGL, and onViewCreated wires renderer, recorder,
 * camera and face tracker together, mostly through weak references. Each camera frame reaches
 * onFrameAvailable, which either renders at once or asks the GLSurfaceView to render. Exclusive
 * camera use is acquired in onCreate and released in onDestroy.
 */
package com.maverick.peek_ui.fragment

import android.Manifest
import android.graphics.SurfaceTexture
import android.hardware.camera2.CameraCaptureSession
import android.hardware.camera2.CaptureRequest
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.os.SystemClock
import android.view.SurfaceView
import android.view.View
import android.view.ViewStub
import androidx.lifecycle.lifecycleScope
import app.peek.render.PeekVideoRenderer
import com.maverick.base.component.BaseSwipeFragment
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.entity.snapshot.isFromRollCallSource
import com.maverick.base.entity.snapshot.isFromRoomPopupParty
import com.maverick.base.kotlin_ext.attachBelow
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.dpToPx
import com.maverick.base.kotlin_ext.isMainThread
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setBottomMargin
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.modules.RoomModule
import com.maverick.base.modules.peek_ui.IPeekUIProvider
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.common.utils.ExclusiveUsageManager
import com.maverick.lobby.R
import com.maverick.multimedia.camera.CameraController
import com.maverick.multimedia.camera.face.FaceTrackController
import com.maverick.peek.record.PeekVideoRecorderAttachVideoEncoderHolderClosure
import com.maverick.peek.viewmodel.PeekCameraViewModel
import com.maverick.peek_ui.controller.PeekRecordController
import com.maverick.peek_ui.ext.PermissionResultListener
import com.maverick.peek_ui.widget.PeekCameraView
import databinding.PeekBinding
import com.maverick.common.utils.popwin.PopDismissedEvent
import app.camera.face.FaceTrackImageAnalyzer
import drawer.PreviewFilter
import drawing.TextureDrawer
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.delay
import recording.RecordPair
import java.lang.ref.WeakReference

class PeekCameraFragment : BaseSwipeFragment<PeekBinding, PeekCameraViewModel>(),
    SurfaceTexture.OnFrameAvailableListener {

    /**
     * Created along with the fragment object; onViewCreated later hands it weak references to this
     * fragment as frame listener and to the capture callback, plus a face-track image analyzer.
     */
    var cameraController: CameraController = CameraController(
        context,
        IPeekUIProvider.cameraPreviewSize,
        this
    )

    var recordController: PeekRecordController = PeekRecordController(this)

    var faceTrackController: FaceTrackController = FaceTrackController(
        this,
        IPeekUIProvider.imageAnalysisSize
    )

    /**
     * Set in onFirstViewCreated, either as a newly built PeekVideoRenderer or as the renderer
     * owned by PeekCameraView; reading it earlier throws because it is lateinit.
     */
    lateinit var cameraRenderer: PeekVideoRenderer

    /**
     * 摄像头预览显示容器
     */
    lateinit var viewGLCamera: SurfaceView

    /**
     * Null when the argument is absent; onViewCreated dereferences it with !!, so a missing
     * argument fails there.
     */
    val entity by lazy {
        arguments?.getParcelable<SendToDataEntity>("arg_send_to_data_entity")
    }

    val commonHintDialog by lazy { CommonHintDialog(context) }

    private var autoPhotoSendStarted = false // 只触发一次自动拍照

    companion object {
        const val DEFAULT_INT_VALUE = 0
    }

    /**
     * onCaptureStarted runs for every capture, so the autoPhotoSendStarted flag limits the
     * automatic photo to the first one.
     */
    private val cameraCaptureCallback = object : CameraCaptureSession.CaptureCallback() {

        override fun onCaptureStarted(
            session: CameraCaptureSession,
            request: CaptureRequest,
            timestamp: Long,
            frameNumber: Long
        ) {
            super.onCaptureStarted(session, request, timestamp, frameNumber)
            if (entity?.isAutoPhotoSendTo == true && !autoPhotoSendStarted) {
                autoPhotoSendStarted = true
                // launchWhenResumed suspends the block while the fragment is not resumed, so the
                // 1000 ms wait and takePeek only run in the foreground.
                lifecycleScope.launchWhenResumed {
                    delay(1000)
                    recordController.delegate.takePeek()
                }
            }
        }
    }

    override fun onViewModelBound() {
        // Both bus subscriptions are delivered on the main thread and tied to this fragment's
        // lifecycle through bindToLifecycle.
        bindToLifecycle(
            RxBus.getInstance()
                .toObservable(RecordPair::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PeekCameraConsumer(this)),
            this
        )

        bindToLifecycle(
            RxBus.getInstance()
                .toObservable(PopDismissedEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(PeekCameraInviteClosedConsumer(this)),
            this
        )

        // Passes the new lens to both camera and face tracker so the tracker's lensFacing always
        // follows the active camera.
        observe(viewModel.state.lensFacing) {
            cameraController.setLensFacing(it)
            faceTrackController.lensFacing = it
        }

        observe(viewModel.state.takePhotoEvent) {
            recordController.delegate.takePeek()
        }

        observe(viewModel.state.finishEvent) {
            if (it) {
                activity?.finish()
            }
        }
    }

    /**
     * The ViewStub must inflate a SurfaceView; on the non-custom path it must also be a
     * PeekCameraView, because the renderer and onFrameAvailable cast it to that.
     */
    override fun onFirstViewCreated(view: View, savedInstanceState: Bundle?) {
        // 添加 SurfaceView 渲染摄像头输出帧
        viewGLCamera = if (IPeekUIProvider.useCustomEGL) {
            (view.findViewById<ViewStub>(R.id.viewStubGLCameraCustom)
                .inflate() as SurfaceView)
        } else {
            (view.findViewById<ViewStub>(R.id.viewStubGLCamera)
                .inflate() as SurfaceView)
        }

        // 是否使用自定义 EGL
        cameraRenderer = if (IPeekUIProvider.useCustomEGL) {
            PeekVideoRenderer().apply {
                // 1. 预览滤镜
                addFilter(PreviewFilter())
                // 2. 纹理渲染 drawer
                addFilter(TextureDrawer())
                // 3. enableLocalRecord
                enableLocalRecord(true, null)
                // 4. 设置显示 surfaceView
                setDisplayView(viewGLCamera)
                setRenderMode(1)
            }
        } else {
            (viewGLCamera as PeekCameraView).render
        }
    }

    /**
     * Runs at construction, before any lifecycle callback, so all three controllers see every
     * lifecycle event from onCreate onward.
     */
    init {
        listOf(
            cameraController,
            recordController,
            faceTrackController
        ).forEach { lifecycle.addObserver(it) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the release in onDestroy; the flag passed tells the manager whether the
        // local user is in a video chat.
        ExclusiveUsageManager.instance.acquire(
            ExclusiveUsageManager.CameraUsage(RoomModule.getService().isLocalUserInVideoChat())
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        commonHintDialog.dismiss()
        ExclusiveUsageManager.instance.release()
    }

    override fun getLayoutId(): Int = R.layout.fragment_peek_camera

    override fun getViewModelId(): Int = 2

    override fun isSwipeEnabled(): Boolean = false

    override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        if (IPeekUIProvider.useCustomEGL) {
            // 立刻刷新一帧, 传入当前的时间戳
            cameraRenderer.renderFrame(SystemClock.uptimeMillis() * 1000)

        } else {
            (viewGLCamera as PeekCameraView).requestRender()
        }
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag("roll_call_camera", "onPause")
        // A GLSurfaceView must be told of pause and resume by its host; the custom EGL path has no
        // GLSurfaceView, so it skips this.
        if (!IPeekUIProvider.useCustomEGL) {
            (viewGLCamera as GLSurfaceView).onPause()
        }
        binding.progressBar.onPause()
        binding.shutterView.onPause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag("roll_call_camera", "onResume")
        if (!IPeekUIProvider.useCustomEGL) {
            (viewGLCamera as GLSurfaceView).onResume()
        }
        binding.progressBar.onResume()
        binding.shutterView.onResume()
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debugWithTag("roll_call_camera", "onStart")
        // The permission request is repeated on every start, and its subscription is bound to the
        // lifecycle.
        bindToLifecycle(
            PermissionRequest(this)
                .request(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(PermissionResultListener(this)),
            this
        )

        // A null or 0 lens is replaced by 1, which fires the lensFacing observer; setValue works
        // only on the main thread, so other threads use postValue.
        if ((viewModel.state.lensFacing.value ?: 0) == DEFAULT_INT_VALUE) {
            val lensFacing = viewModel.state.lensFacing
            if (isMainThread()) {
                lensFacing.value = 1
            } else {
                lensFacing.postValue(1)
            }
        }
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag("roll_call_camera", "onStop")
        binding.progressBar.reset()
        binding.shutterView.reset()
        // Resets the progress and shutter widgets and pauses the camera whenever the screen leaves
        // view.
        cameraController.pause()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // 初始化录制控制器
        recordController.init(
            binding,
            cameraRenderer,
            viewModel,
            entity!!
        )

        // The renderer holds the recorder only through a weak reference.
        cameraRenderer.recorderRef = WeakReference(recordController)

        // The media listener wraps the same recorder instance that it is attached to.
        recordController.delegate.videoRecorder().mediaListener =
            PeekVideoRecorderAttachVideoEncoderHolderClosure(
                recordController.delegate.videoRecorder()
            )

        // Weak references, so the camera controller does not keep this fragment or its callback
        // alive.
        cameraController.frameAvailableListenerRef = WeakReference(this)
        cameraController.sessionCallbackRef = WeakReference(cameraCaptureCallback)

        cameraController.imageAnalyzer = FaceTrackImageAnalyzer(faceTrackController)

        faceTrackController.setRenderer(cameraRenderer)

        (cameraRenderer.getFilter(PreviewFilter::class.java) as? PreviewFilter)
            ?.setCameraController(cameraController)

        // Preview and overlay get the same bottom margin so they stay aligned.
        viewGLCamera.setBottomMargin(getPreviewPadding())
        binding.layoutPreviewOverlay.setBottomMargin(getPreviewPadding())
        // The logo is hidden by default and shown again only for the roll-call source.
        binding.imagePeekPreviewAppLogo.setVisibleOrGone(false)

        if (this.entity?.isFromRollCallSource() == true) {
            binding.imagePeekPreviewAppLogo.setVisibleOrGone(true)
        } else if (this.entity?.isFromRoomPopupParty() == true) {
            // 聊天室弹出pp
            binding.root.attachBelow(binding.includePopupParty.root, R.id.textPopupPartyTitle)
            // 自动拍照发送
            if (this.entity?.isAutoPhotoSendTo == true) {
                // For automatic sending the manual shutter card is hidden and the prompt, dimmed
                // to 70% alpha, names the recipient, or is blank if there is none.
                binding.cardTakePeek.setVisibleOrGone(false)
                binding.textPeekPrompt.alpha = 0.7f
                binding.textPeekPrompt.text = resources.getString(
                    R.string.photo_voicemail_prompt,
                    entity?.toWhomAutoPhotoSend.orEmpty()
                )
            }
        }
    }

    /**
     * 屏幕宽高比为 16:9 时不留边距，否则留 16dp
     */
    fun getPreviewPadding(): Float {
        // Height divided by width, so a portrait 1920x1080 screen gives about 1.7778.
        val screenAspectRatio = requireContext().run {
            resources.displayMetrics.heightPixels.toFloat() / resources.displayMetrics.widthPixels
        }
        // 1920x1080 differs from 16/9 by less than 0.001 and gets 0; 2340x1080 gives about 2.1667
        // and gets the 16dp margin.
        return if (Math.abs(16f / 9f - screenAspectRatio) < 1e-3f) {
            0f
        } else {
            dpToPx(8f * 2)
        }
    }
}
