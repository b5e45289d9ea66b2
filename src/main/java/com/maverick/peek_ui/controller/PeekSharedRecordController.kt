package com.maverick.peek_ui.controller

import android.media.MediaPlayer
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.LifecycleOwner
import com.maverick.peek.shared.PeekSharedRecorderAttachVideoEncoderHolderClosure
import com.maverick.peek.shared.PeekSharedVideoDelegate

/**
 * Lifecycle-aware wrapper for the shared-video delegate, as PeekRecordController is for the
 * recording one: [compoundVideo] composes a peek's rear and front videos (and, when asked, the
 * ending page) into the one video that is shared.
 */
class PeekSharedRecordController(
    lifecycleScope: LifecycleCoroutineScope
) : DefaultLifecycleObserver {

    /** Shared delegate that runs the composing stages */
    internal val delegate = PeekSharedVideoDelegate(lifecycleScope)

    /** Holds the player of the placeholder background, paused while a video is composed */
    val host = Host()

    init {
        // The shared recorder's stops are routed to its result channel.
        delegate.recorder.encoderListener = PeekSharedRecorderAttachVideoEncoderHolderClosure(delegate.recorder)
    }

    class Host {
        /** Created by initForPlaceholderBg and released with the owner. */
        lateinit var player: MediaPlayer

        fun release() {
            if (::player.isInitialized) player.release()
        }
    }

    /**
     * Creates the placeholder background's player; must run before the share view composes.
     */
    fun initForPlaceholderBg() {
        host.player = MediaPlayer()
    }

    /**
     * Composes [rearVideoPath] and [frontVideoPath] ("" for none); [onSuccess] gets the composed
     * file's path. A compose already running makes this one fail at once.
     */
    fun compoundVideo(
        rearVideoPath: String,
        frontVideoPath: String,
        appendEndingVideo: Boolean,
        onSuccess: (String) -> Unit,
        onFailure: (Throwable) -> Unit
    ) {
        delegate.createSharedVideo(rearVideoPath, frontVideoPath, appendEndingVideo, onSuccess) {
            onFailure(it ?: IllegalStateException("shared video failed"))
        }
    }

    override fun onStart(owner: LifecycleOwner) {
        super.onStart(owner)
        // The encoder is prepared each time the owner starts; an existing one is kept.
        delegate.recorder.startRecording()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        delegate.job?.cancel()
        delegate.recorder.stopRecording()
        delegate.listeners.clear()
        host.release()
    }
}
