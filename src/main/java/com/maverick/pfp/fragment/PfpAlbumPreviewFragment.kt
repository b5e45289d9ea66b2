/*
 * Previews a video file picked from the album and lets the user turn it in quarter turns before
 * confirming. onViewCreated builds a VideoExtractionGraphManager from the path in the fragment
 * arguments and ties it to the fragment lifecycle. onViewModelBound wires view-model callbacks,
 * the rotate button and several RxBus event streams. The rotation angle and the manager are shared
 * between these paths, and rotate clicks reach the renderer only once the manager exists.
 */
package com.maverick.pfp.fragment

import android.net.Uri
import android.os.Bundle
import android.os.SystemClock
import android.util.Range
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.component.BaseSwipeFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.markClicked
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setPreviewMargin
import com.maverick.base.kotlin_ext.trackClick
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import com.maverick.pfp.ext.onConfirmed
import com.maverick.pfp.graph.crop.VideoCropGraphManager
import com.maverick.pfp.graph.extract.TimelineUpdatedEvent
import com.maverick.pfp.graph.extract.VideoExtractionGraphManager
import com.maverick.pfp.viewmodel.PfpPreviewViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import databinding.PfpAlbumPreviewBinding
import pfpevents.CameraStateEvent
import pfpevents.ErrorEvent
import kotlinx.coroutines.Job
import app.decode.DecodeFailed
import app.decode.DecodeStopped
import java.io.File
import kotlin.math.abs

class PfpAlbumPreviewFragment : BaseSwipeFragment<PfpAlbumPreviewBinding, PfpPreviewViewModel>() {

    /**
     * Assigned in onViewCreated and null before that, so the rotate handler and getTrimRange both
     * check for null.
     */
    var extractionGraphManager: VideoExtractionGraphManager? = null
    var cropGraphManager: VideoCropGraphManager? = null

    /**
     * Nothing in this class starts it; onDestroy cancels it and clears the reference.
     */
    internal var job: Job? = null

    /**
     * Rotation in degrees; it stays in 0, 90, 180 or 270 because each accepted click adds 90
     * modulo 360.
     */
    internal var rotation: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
        job = null
    }

    override fun onViewModelBound() {
        // A heartCallback emission closes the whole host activity, not just this fragment.
        observe(viewModel.uiChange.heartCallback) {
            activity?.finish()
        }

        observe(viewModel.uiChange.confirmCallback) {
            onConfirmed()
        }

        val actionRotate = binding.actionRotate
        actionRotate.setOnClickListener {
            ClickLogUtil.logClick(it, "it.toString()", "APP_CLICK_TAG")
            val uptimeMillis = SystemClock.uptimeMillis()
            // ignore repeated clicks within 500 ms
            if (ClickTimeTracker.timeSinceLastClick(actionRotate, uptimeMillis) > 500L || actionRotate is Checkable) {
                actionRotate.markClicked(uptimeMillis)
                trackClick()
                // For example, 270 + 90 = 360 wraps to 0.
                rotation = (rotation + 90) % 360
                // With no manager yet, the angle still advances but no render call is made.
                extractionGraphManager?.let { it.videoPlayer.surfaceView.render.setVideoRotation(rotation) }
            }
        }

        // Each bus subscription is moved to the main thread and bound to the fragment lifecycle,
        // so handlers run on the UI thread and stop with the fragment.
        RxBus.getInstance().toObservable(DecodeStopped::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onStopped)
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(DecodeFailed::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onFailed)
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(TimelineUpdatedEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onTimeUpdated)
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(HeartBeatEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onHeartbeat)
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(CameraStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onCameraState)
            .bindToLifecycle(this)

        RxBus.getInstance().toObservable(ErrorEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(::onError)
            .bindToLifecycle(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val uri = getVideoUri()
        // Registering the manager as a lifecycle observer lets it follow the fragment's lifecycle
        // events.
        extractionGraphManager = VideoExtractionGraphManager(uri, binding.viewVideoContainer, binding.viewFrames).also {
            lifecycle.addObserver(it)
        }
        // The same margin goes on the video container and the mask so they stay aligned.
        // getPreviewMargin gives 0 when height/width is within 0.001 of 16/9, as with 1920/1080.
        // For 2340/1080 ≈ 2.17 it gives dp(16).
        binding.viewVideoContainer.setPreviewMargin(getPreviewMargin())
        binding.pfpPlayerMask.setPreviewMargin(getPreviewMargin())
    }

    /**
     * private - helper
     */

    fun getPreviewMargin(): Float = if (abs(16f / 9f - context!!.resources.displayMetrics.heightPixels.toFloat() / context!!.resources.displayMetrics.widthPixels) < 0.001f) 0f else dp(
                        16f
                    )

    fun getVideoUri(): Uri {
        // The ?: fallback keeps this from throwing when the arguments or the key are absent.
        val str = arguments?.getString("arg_pfp_video_key") ?: ""
        return Uri.fromFile(File(str))
    }

    /**
     * Until the manager exists, this returns the fixed range 0 to 2,000,000.
     */
    fun getTrimRange() = extractionGraphManager?.trimRange ?: Range(0L, 2_000_000L)

    /**
     * base - override
     */

    override fun getLayoutId(): Int {
        return R.layout.fragment_pfp_album_preview
    }

    override fun getViewModelId(): Int {
        return 2
    }

    override fun isSwipeEnabled(): Boolean {
        return false
    }

    /**
     * custom rx handler
     */

    private fun onStopped(obj: DecodeStopped) {

    }

    /**
     * Receives DecodeFailed events on the main thread through the subscription made in
     * onViewModelBound.
     */
    private fun onFailed(obj: DecodeFailed) {

    }
    private fun onTimeUpdated(obj: TimelineUpdatedEvent) {

    }
    private fun onHeartbeat(obj: HeartBeatEvent) {

    }
    private fun onCameraState(obj: CameraStateEvent) {

    }
    private fun onError(obj: ErrorEvent) {

    }
}
