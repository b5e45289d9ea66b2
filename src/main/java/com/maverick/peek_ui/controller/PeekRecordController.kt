/*
 * Connects a Peek recording delegate to an Android lifecycle and to the recording screen's views.
 * At construction it registers one listener. Its callbacks run on the main thread and drive the
 * shutter animation, the rear and front progress, the prompt text and the view model's camera
 * mode, and they post the finished RecordPair to RxBus. The lifecycle hooks prepare the recorder's
 * encoders on start, cancel the running peek job on stop, and on destroy tear down the listeners,
 * renderer, channels and recorder. The RecorderController members hand encoders, the recorder and
 * completion notices straight to the delegate. init() must run before any callback fires or the
 * owner is destroyed, since both read its lateinit fields.
 */
package com.maverick.peek_ui.controller

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import databinding.PeekBinding
import com.maverick.base.entity.snapshot.SendToDataEntity
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContextHolder
import com.maverick.lobby.R
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.peek.record.PeekRecordDelegate
import com.maverick.peek.record.PeekVideoRecorder
import com.maverick.peek.record.RecorderController
import com.maverick.peek.viewmodel.PeekCameraViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import recording.RecordPair
import app.peek.render.PeekVideoRenderer

/**
 * Lifecycle-aware wrapper for the Peek video recording delegate.
 *
 * This controller handles the lifecycle events and delegates recording operations
 * to the shared PeekRecordDelegate.
 */
class PeekRecordController(
    private val lifecycleOwner: LifecycleOwner
) : DefaultLifecycleObserver, RecorderController {

    /** Renderer that is torn down in onDestroy */
    lateinit var renderer: PeekVideoRenderer

    /** Shared delegate that handles the actual recording logic */
    internal val delegate = PeekRecordDelegate(
        lifecycleOwner.lifecycleScope
    )

    /** Send-to settings that choose the prompt text */
    lateinit var entity: SendToDataEntity

    /** ViewModel for the Peek camera screen */
    lateinit var viewModel: PeekCameraViewModel

    /** View binding holding the prompt, progress bar and shutter views */
    lateinit var binding: PeekBinding

    /**
     * The listener is added before init() has set binding, viewModel and entity. Callbacks read
     * those fields only when they are invoked, so reading them before init() would throw
     * UninitializedPropertyAccessException.
     */
    init {
        // Set up delegate callbacks to update UI
        delegate.listeners.add(object : PeekRecordDelegate.RecordListener {
            override fun onFinalVideosReady(pair: RecordPair) {
                // Posted on the delegate's calling thread, unlike the other callbacks, because it
                // touches no views.
                RxBus.getInstance().subject.onNext(pair)
            }

            override fun onRearSourceVideoCreated() {
                // No UI update needed
            }

            override fun onFrontSourceVideoCreated() {
                // Launched in lifecycleScope on Dispatchers.Main so view and view-model work runs
                // on the main thread and is dropped once the owner is destroyed.
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    viewModel.toggleCameraMode()
                }
            }

            override fun onFrontCameraStarted() {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    binding.shutterView.startShutterAnimation()
                    binding.progressBar.startFrontProgress()
                }
            }

            override fun onRearCameraStarted() {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // With auto photo send-to on, the voicemail prompt is formatted with the
                    // recipient. Otherwise the rear check-in prompt is shown.
                    binding.textPeekPrompt.text = if (entity.isAutoPhotoSendTo)
                        getAppResources().getString(
                            R.string.photo_voicemail_prompt,
                            entity.toWhomAutoPhotoSend
                        )
                    else getAppResources().getString(R.string.check_in_rear_prompt)
                    binding.shutterView.startShutterAnimation()
                    binding.progressBar.startRearProgress()
                }
            }

            override fun onCameraSwitched() {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    // The same choice as for the rear camera, except that the fallback is the
                    // front check-in prompt.
                    binding.textPeekPrompt.text = if (entity.isAutoPhotoSendTo)
                        getAppResources().getString(
                            R.string.photo_voicemail_prompt,
                            entity.toWhomAutoPhotoSend
                        )
                    else
                        getAppResources().getString(R.string.check_in_front_prompt)
                    // The shutter animation from the rear capture is cancelled before the camera
                    // mode flips to the other side.
                    binding.shutterView.cancelShutterAnimation()
                    viewModel.toggleCameraMode()
                }
            }

            override fun onRecordingCompleted() {
                lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                    binding.shutterView.cancelShutterAnimation()
                }
            }
        })
    }

    /**
     * Sets the views, renderer, view model and send-to settings the callbacks use.
     */
    fun init(
        binding: PeekBinding,
        renderer: PeekVideoRenderer,
        viewModel: PeekCameraViewModel,
        entity: SendToDataEntity
    ) {
        // Each assignment satisfies a lateinit field that the listener callbacks or onDestroy rely
        // on.
        this.binding = binding
        this.renderer = renderer
        this.viewModel = viewModel
        this.entity = entity
    }

    /**
     * Lifecycle event handlers - delegate to the shared delegate
     */
    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // Encoders are prepared again each time the owner starts, so they are ready for a
        // recording after a stop.
        delegate.recorder.prepareEncoders()
    }

    override fun onStop(owner: LifecycleOwner) {
        super.onStop(owner)
        // The job is cancelled but the reference is kept. onDestroy is where it is set to null.
        delegate.peekJob?.cancel()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // Clean up UI-specific resources
        delegate.listeners.clear()
        renderer.destroy()
        // Clean up delegate resources
        delegate.peekJob = null
        // Both completion channels are cancelled, so anything still waiting on a rear or front
        // completion stops.
        delegate.rearCompletionChannel.cancel()
        delegate.frontCompletionChannel.cancel()
        // The recorder is released last, after everything that could still use it has been
        // cancelled.
        delegate.recorder.release()
    }

    /**
     * Expose encoders and recorder for external access
     */
    override val videoEncoder: MediaEncoder? get() = delegate.videoEncoder
    /**
     * Each read goes to the delegate, so the value is whatever encoder it holds now, possibly
     * null.
     */
    override val coverEncoder: MediaEncoder? get() = delegate.coverEncoder
    override fun videoRecorder(): PeekVideoRecorder = delegate.recorder

    override fun notifyFrontRecordingCompleted() {
        delegate.notifyFrontRecordingCompleted()
    }

    override fun notifyRearRecordingCompleted() {
        delegate.notifyRearRecordingCompleted()
    }

    override fun notifyRearSourceVideoCreated() {
        delegate.notifyRearSourceVideoCreated()
    }

    override fun notifyFrontSourceVideoCreated() {
        delegate.notifyFrontSourceVideoCreated()
    }

    /**
     * Strings are resolved from the application context rather than from a view.
     */
    private fun getAppResources() = AppContextHolder.getContext().resources
}
