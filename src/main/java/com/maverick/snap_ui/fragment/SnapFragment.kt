/*
 * Camera screen that shows a live preview, takes a picture and passes it to the send-to flow. A
 * CameraController is created with the fragment and registered as its lifecycle observer. It
 * drives the preview on the texture view, takes pictures and holds the lens and flash settings,
 * while the view model's state values tell it when to shoot and which lens and flash to use.
 * Camera and storage permission is requested on each resume, and the preview starts once access is
 * granted. Finish, room-join and room-launch events from RxBus, or a hintEnabled value of true,
 * close the screen through navigateUp.
 */
package com.maverick.snap_ui.fragment

import android.Manifest
import android.os.Bundle
import android.os.Parcelable
import android.util.Size
import android.view.View
import com.maverick.base.component.BaseSwipeFragment
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.event.JoinRoomEvent
import com.maverick.base.event.LaunchRoomEvent
import com.maverick.base.event.SnapFinishEvent
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setTopPadding
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.LogUtil
import com.maverick.base.util.permission.PermissionRequest
import com.maverick.base.widget.dialog.CommonHintDialog
import com.maverick.lobby.R
import com.maverick.multimedia.camera.CameraController
import com.maverick.snap.viewmodel.SnapViewModel
import com.maverick.snap_ui.ext.PermissionResultConsumer
import com.maverick.snap_ui.ext.onFileSaved
import databinding.SnapFragmentBinding
import app.lobby.event.JoinRoomSuccessEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.math.abs

class SnapFragment : BaseSwipeFragment<SnapFragmentBinding, SnapViewModel>() {

    var cameraController =
        CameraController(context, Size(1080, 1920), this)

    companion object {
        const val DEFAULT_VALUE = 0
    }

    init {
        // Registered in init so that the controller receives every lifecycle event of the fragment
        // from the start.
        lifecycle.addObserver(cameraController)
    }

    /**
     * Created on first use, either by the permission consumer when access is refused or by the
     * dismiss call in onDestroy.
     */
    val commonHintDialog by lazy {
        CommonHintDialog(context)
    }

    /**
     * Null when no arguments were passed or when the stored value is not a SendToDataEntity.
     */
    val sendToDataEntity by lazy {
        arguments?.getParcelable<Parcelable>("arg_user_list") as? SendToDataEntity
    }

    // Screens with an exact 16:9 ratio get a small top padding for the preview
    fun getPreviewPadding(): Float {
        val aspectRatio = 16f / 9f
        // For example, 1920 by 1080 pixels gives 1.7778, which matches 16/9 and returns 12, while
        // 2340 by 1080 gives 2.1667 and returns 0.
        val previewRatio = context!!.resources.displayMetrics.heightPixels.toFloat() /
            context!!.resources.displayMetrics.widthPixels
        return if (abs(aspectRatio - previewRatio) < 0.001f) {
            12f
        } else {
            0f
        }
    }


    override fun onViewModelBound() {
        // Each subscription below is tied to the fragment lifecycle and delivers on the main
        // thread, and each of the four events ends by leaving the screen.
        bindToLifecycle(
            RxBus.getInstance().toObservable(SnapFinishEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SnapFinishConsumer(this)),
            this
        )

        bindToLifecycle(
            RxBus.getInstance().toObservable(JoinRoomSuccessEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SnapExitConsumer(this)),
            this
        )

        bindToLifecycle(
            RxBus.getInstance().toObservable(JoinRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(JoinRoomConsumer(this)),
            this
        )

        bindToLifecycle(
            RxBus.getInstance().toObservable(LaunchRoomEvent::class.java)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LaunchRoomConsumer(this)),
            this
        )

        observe(viewModel.state.secondFlagShown) {
            // Each new secondFlagShown value takes a picture, and the saved file's Uri goes to
            // onFileSaved.
            cameraController.takePicture {
                onFileSaved(this)
            }
        }

        // The flash button is hidden for lens 0 and shown for lens 1
        observe(viewModel.state.modeLive) {
            cameraController.setLensFacing(it)
            // Lens values other than 0 and 1 still switch the lens but leave the flash button as
            // it was.
            if (it == 0) {
                binding.imageFlashMode.setVisible(false)
            } else if (it == 1) {
                binding.imageFlashMode.setVisible(true)
            }
        }

        observe(viewModel.state.hintEnabled) {
            if (it) {
                navigateUp()
            }
        }

        // Flash mode 1 is on, 2 is off
        observe(viewModel.state.secondMode) { data ->
            when (data) {
                1 -> {
                    binding.imageFlashMode.setImageResource(R.drawable.ic_cam_flash_on)
                }
                2 -> {
                    binding.imageFlashMode.setImageResource(R.drawable.ic_cam_flash_off)
                }
            }
            // Every value reaches the controller, even one that leaves the icon unchanged, and the
            // capture use case also gets it when one exists.
            cameraController.flashMode = data
            cameraController.imageCapture?.flashMode = cameraController.flashMode
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        commonHintDialog.dismiss()
    }

    override fun onPause() {
        super.onPause()
        LogUtil.debugWithTag("snap_camera", "viewGLCamera.onPause()")
        binding.textureView.onPause()
        cameraController.pause()
    }

    override fun onResume() {
        super.onResume()
        LogUtil.debugWithTag("snap_camera", "viewGLCamera.onResume()")
        binding.textureView.onResume()
        // Runs on every resume, so returning from the settings screen checks the grant again and
        // starts the preview.
        bindToLifecycle(
            PermissionRequest(this).request(
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
            ).subscribe(PermissionResultConsumer(this)),
            this
        )
    }

    override fun onStart() {
        super.onStart()
        LogUtil.debugWithTag("snap_camera", "onStart")
    }

    override fun onStop() {
        super.onStop()
        LogUtil.debugWithTag("snap_camera", "onStop")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.textureView.setSurfaceTextureAvailableListener(cameraController)
        // The texture view and its container both get the same padding.
        binding.textureView.setTopPadding(getPreviewPadding())
        binding.previewContainer.setTopPadding(getPreviewPadding())
    }

    override fun getLayoutId() = R.layout.snap_fragment

    override fun getViewModelId() = 2
}
