/*
 * Previews a captured video and, on confirm, runs a crop media graph on it in the background.
 * Playback goes through a VideoPlayerAction that is built in onViewCreated, resumed in onStart,
 * paused in onStop and torn down in onDestroy. A confirm click launches one graph job on
 * GraphExecutor.scope. confirmJob and cropGraphManager hold that job until its completion handler
 * releases the graph and clears both. RxBus events are handled on the main thread:
 * CameraStateEvent goes to CaptureResultConsumer and ErrorEvent goes to
 * CaptureLoadingHiddenConsumer.
 */
package com.maverick.pfp.fragment

import android.net.Uri
import android.os.Bundle
import android.view.View
import video.playback.VideoPlayerAction
import videoplayer.VideoPlayerActionImpl
import com.kk.taurus.playerbase.assist.RelationAssist
import com.maverick.base.component.BaseSwipeFragment
import com.maverick.base.kotlin_ext.bindToLifecycle
import com.maverick.base.kotlin_ext.dp
import com.maverick.base.kotlin_ext.observe
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setViewMargin
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import com.maverick.pfp.graph.crop.VideoCropGraphManager
import com.maverick.pfp.viewmodel.PfpPreviewViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import databinding.PfpCapturePreviewBinding
import pfpevents.CameraStateEvent
import pfpevents.ErrorEvent
import app.graph.executor.GraphExecutor
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.File
import kotlin.math.abs

class PfpCapturePreviewFragment : BaseSwipeFragment<PfpCapturePreviewBinding, PfpPreviewViewModel>() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Assigned in onViewCreated and used by onStart, onStop and onDestroy.
     */
    private lateinit var playerAction: VideoPlayerAction

    /**
     * Non-null while a confirm run is in flight, which blocks further confirms. It is volatile
     * because the completion handler may clear it from another thread.
     */
    @Volatile
    private var confirmJob: Job? = null
    /**
     * Created inside the job and set back to null by the completion handler after the graph is
     * paused, stopped and released.
     */
    @Volatile
    private var cropGraphManager: VideoCropGraphManager? = null

    override fun getLayoutId(): Int = R.layout.fragment_pfp_capture_preview

    override fun getViewModelId(): Int = 2

    override fun isSwipeEnabled(): Boolean = false

    override fun onViewModelBound() {
        observe(viewModel.pfpEventHolder.compressSuccess) {
            activity?.finish()
        }

        observe(viewModel.pfpEventHolder.compressFailed) {
            activity?.finish()
        }

        observe(viewModel.pfpEventHolder.confirmClick) {
            // A click while a job is still running is ignored.
            if (confirmJob == null) {
                binding.viewLoading.setVisible(true)
                val job = GraphExecutor.scope.launch {
                    cropGraphManager = VideoCropGraphManager(videoUri)
                    val graphManager = cropGraphManager ?: return@launch
                    graphManager.createMediaGraph().build()
                    graphManager.warmUp()
                    graphManager.start()
                    // Suspends until the graph finishes, so the job's completion marks the end of
                    // the crop run.
                    graphManager.awaitCompletion()
                }
                confirmJob = job
                // Runs on success, failure or cancellation, so teardown happens and confirm is
                // re-enabled in every case.
                job.invokeOnCompletion {
                    // Holds the completing thread until the teardown below finishes, before
                    // confirmJob is cleared.
                    runBlocking {
                        cropGraphManager?.pause()
                        cropGraphManager?.stop()
                        cropGraphManager?.mediaGraph?.release()
                        cropGraphManager = null
                    }
                    confirmJob = null
                    // A non-null cause (failure or cancellation) becomes an ErrorEvent, which
                    // hides the loading view through CaptureLoadingHiddenConsumer.
                    if (it != null) {
                        RxBus.getInstance().send(ErrorEvent(it))
                    }
                }
            }
        }

        // Both subscriptions observe on the main thread because their consumers touch views and
        // finish the activity.
        RxBus.getInstance().toObservable(CameraStateEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptureResultConsumer(this)).bindToLifecycle(this)

        RxBus.getInstance().toObservable(ErrorEvent::class.java)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(CaptureLoadingHiddenConsumer(this)).bindToLifecycle(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The video container and the controller get the same margin.
        binding.viewVideoContainer.setViewMargin(getPreviewMargin())
        binding.controllerView.setViewMargin(getPreviewMargin())
        // Autoplay is set before the video is loaded and the container attached.
        val impl = VideoPlayerActionImpl(RelationAssist(context)).apply {
            autoPlay.set(true)
            loadVideo(videoUri)
            attachView(binding.viewVideoContainer)
        }
        playerAction = impl
    }

    /**
     * Compares height over width to 16/9 within 0.001. A 1920x1080 portrait screen gives 1.7778
     * and no margin, while 2340x1080 gives about 2.17 and a 16dp margin.
     */
    private fun getPreviewMargin(): Float {
        // No margin when the screen is exactly 16:9.
        return if (abs(16f / 9 - context!!.resources.displayMetrics.heightPixels.toFloat() / context!!.resources.displayMetrics.widthPixels.toFloat()) < 0.001f) 0f else 16f.dp
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling lets the completion handler release the graph.
        confirmJob?.cancel()
        confirmJob = null
        playerAction.reset()
        playerAction.destroy()
    }

    override fun onStart() {
        super.onStart()
        playerAction.resume()
    }

    override fun onStop() {
        super.onStop()
        playerAction.pause()
    }

    /**
     * Rebuilt on each access as a file Uri from the arg_pfp_video_key argument, and shared by the
     * player and the crop graph.
     */
    private val videoUri: Uri
        get() = Uri.fromFile(File(arguments?.getString("arg_pfp_video_key") ?: ""))
}
