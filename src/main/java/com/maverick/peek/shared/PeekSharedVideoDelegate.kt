/*
 * Builds a shared video by running five stages in a fixed order: reset the sources, cache frames,
 * render, record, then wait for the recorder's final video. createSharedVideo runs these stages
 * one after another in a single coroutine on lifecycleScope. Each stage checks the recorder's
 * currentCount, sets activeCount to the next step and tells the listeners. It then suspends on its
 * own channel until the matching notify method sends. Three decoder holders are exposed as tracks
 * and fed through segmentList, and they play the clips listed in videoMetaData.
 */
package com.maverick.peek.shared

import android.graphics.SurfaceTexture
import android.net.Uri
import android.util.ArraySet
import androidx.lifecycle.LifecycleCoroutineScope
import rollcall.CompletedRollCallVideo
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.media.encoder.MediaEncoder
import com.maverick.multimedia.media.utils.VideoDecoderHolder
import com.maverick.multimedia.media.utils.VideoMetaData
import com.maverick.peek.record.RollCallVideo
import java.util.ArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import frame.FrameHolder

class PeekSharedVideoDelegate(
  val lifecycleScope: LifecycleCoroutineScope,
) : PeekSharedVideoSource {

  /**
   * Peek Shared recorder
   */
  override val recorder = PeekSharedRecorder(AppContext.context, lifecycleScope)

  /**
   * Stage number read from the recorder's currentCount; each stage requires one value from 0
   * through 4 before it runs.
   */
  val status: Int
    get() = recorder.currentCount

  val listeners = ArraySet<PeekSharedVideoSource.PeekSharedVideoListener>()

  var videoMetaData: MutableList<VideoMetaData> = ArrayList()
  var job: Job? = null
  /**
   * Three decoders, one per segment; index i pairs with frameConsumers[i] and videoMetaData[i].
   */
  val renderers = listOf(VideoDecoderHolder(), VideoDecoderHolder(), VideoDecoderHolder())

  /**
   * These are rendezvous channels with no buffer, so a send suspends until the stage waiting on
   * that channel calls receive. A notify that arrives early therefore waits in its launched
   * coroutine rather than being dropped.
   */
  var resetChannel = Channel<Int>()
  var cachingChannel = Channel<Int>()
  var renderingChannel = Channel<Int>()
  var recordingChannel = Channel<Int>()

  @Volatile
  override var isRecording = true

  /**
   * Each holder starts decoder i on the surface texture it is given, taking the clip path from
   * videoMetaData[i]. By then videoMetaData must hold at least i+1 entries, or the index throws.
   */
  val frameConsumers = listOf(object : FrameHolder {
      override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
        renderers.getOrNull(0)?.startVideoDecoderWithSurfaceTexture(Uri.parse(videoMetaData[0].videoFilePath), surfaceTexture)
      }
    },
      object : FrameHolder {
        override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
          renderers.getOrNull(1)?.startVideoDecoderWithSurfaceTexture(Uri.parse(videoMetaData[1].videoFilePath), surfaceTexture)
        }
      },
      object : FrameHolder {
        override fun onFrameAvailable(surfaceTexture: SurfaceTexture?) {
          renderers.getOrNull(2)?.startVideoDecoderWithSurfaceTexture(Uri.parse(videoMetaData[2].videoFilePath), surfaceTexture)
        }
      })

  override val segmentList: List<FrameHolder>
    get() = frameConsumers

  override fun notifyResetVideoSourcesCompleted() {
    // Sending inside a launched coroutine keeps the caller from suspending on the rendezvous
    // channel.
    lifecycleScope.launch {
      resetChannel.send(1)
    }
  }

  override fun getTrack(index: Int): VideoDecoderHolder {
    return renderers[index]
  }

  override fun notifyRecordingVideoFramesCompleted() {
    // Sent from the main dispatcher; like the other notify methods, the send waits until the
    // recording stage receives.
    lifecycleScope.launch(Dispatchers.Main) {
      recordingChannel.send(1)
    }
  }

  override fun notifyRenderingVideoFramesCompleted() {
    lifecycleScope.launch(Dispatchers.Main) {
      renderingChannel.send(1)
    }
  }

  override fun notifyCachingVideoFrameCompleted() {
    lifecycleScope.launch {
      cachingChannel.send(1)
    }
  }

  override fun getMediaInfos(): List<VideoMetaData> {
    return videoMetaData
  }

  override fun getEncoder(): MediaEncoder? {
    // Reads the encoder under the recorder's lock, so the read cannot interleave with other code
    // holding that lock.
    synchronized(recorder) {
      return recorder.encoder?.encoder
    }
  }

  fun createSharedVideo(
    rearVideoPath: String,
    frontVideoPath: String,
    appendEndingVideo: Boolean,
    onSuccess: (String) -> Unit,
    onFailure: (Throwable?) -> Unit
  ) {
    // Only one run at a time: while job holds a value, a second call fails at once through
    // onFailure.
    if (job == null) {
      job = lifecycleScope.launch {
        // runCatching keeps a failed check or stage exception from escaping the coroutine. Such a
        // failure is passed to onFailure; cancellation still goes to the completion handler.
        kotlin.runCatching {
          // isRecording takes the value of appendEndingVideo for the whole run.
          isRecording = appendEndingVideo
          LogUtil.debugWithTag("createSharedVideo", "----- begin createSharedVideo -----")
          resetVideoSources(rearVideoPath, frontVideoPath)
          LogUtil.debugWithTag("createSharedVideo", "end resetVideoSources")
          startCachingVideoFrames()
          LogUtil.debugWithTag("createSharedVideo", "end startCacheVideoFrames")
          startRenderingFrames()
          LogUtil.debugWithTag("createSharedVideo", "end startRendering")
          startRecordingFrames()
          LogUtil.debugWithTag("createSharedVideo", "end startRecordingFrames")
          val finalVideos = waitForFinalVideo()
          LogUtil.debugWithTag("createSharedVideo", "end waitForFinalVideos")
          // The final video and both callbacks are handed to a block that runs on the main
          // dispatcher.
          withContext(Dispatchers.Main, PeekSharedVideoDelegateDispatchResultClosure2(finalVideos, onFailure, onSuccess))
          LogUtil.debugWithTag("createSharedVideo", "----- end createSharedVideo -----")
        }.onFailure {
          if (it is CancellationException) throw it
          onFailure(it)
        }
      }.also {
        it.invokeOnCompletion(handler = PeekSharedVideoDelegateCreateSharedVideoClosure2x1(it, this,onFailure))
      }
    } else {
      onFailure(Exception("Another job is processing, please wait..."))
    }
  }

  /**
   * Resets the video sources on the IO dispatcher.
   */
  suspend fun resetVideoSources(rearVideoPath: String, frontVideoPath: String) {
    // A call at any status other than 0 throws IllegalStateException, which createSharedVideo
    // passes to onFailure.
    check(status == 0) { "resetVideoSources when status = $status" }
    withContext(Dispatchers.IO, PeekSharedVideoDelegateResetVideoSourcesClosure2(rearVideoPath, frontVideoPath, this))
    recorder.activeCount.set(1)
    // wait for notifyResetVideoSourcesCompleted()
    resetChannel.receive()
  }

  /**
   * Caching video frames to decoder.
   */
  suspend fun startCachingVideoFrames(){
    check(status == 1) { "startCachingVideoFrames when status = $status" }
    recorder.activeCount.set(2)
    // Listeners receive onStart when the caching stage begins.
    listeners.forEach {
      it.onStart()
    }
    // wait for notifyCachingVideoFrameCompleted()
    cachingChannel.receive()
  }

  /**
   * Render video frames.
   */
  suspend fun startRenderingFrames() {
    check(status == 2) { "startRenderingFrames when status = $status" }
    recorder.activeCount.set(3)
    // At the render stage listeners receive onCancel.
    listeners.forEach {
      it.onCancel()
    }
    // wait for notifyRenderingVideoFramesCompleted()
    renderingChannel.receive()
  }

  /**
   * Recording segments
   */
  suspend fun startRecordingFrames() {
    check(status == 3) { "onRecordingCompleted when status = $status" }
    recorder.activeCount.set(4)
    // At the record stage listeners receive onStop.
    listeners.forEach {
      it.onStop()
    }
    // wait for notifyRecordingVideoFramesCompleted()
    recordingChannel.receive()
    // Once recording is signalled done, the recorder is flagged as finishing and its encoder is
    // stopped. The encoder reference is then cleared, so getEncoder returns null until a new
    // encoder is set.
    recorder.finishing.set(true)
    recorder.encoder?.stopRecording()
    recorder.encoder = null
  }

  /**
   * Waits for the final video of the recorder.
   */
  suspend fun waitForFinalVideo(): RollCallVideo {
    check(status == 4) { "waitForFinalVideos when status = $status" }
    recorder.activeCount.set(5)
    // Suspends until the recorder delivers the finished video; each listener then gets it wrapped
    // in CompletedRollCallVideo.
    val video = recorder.videoChannel.receive()
    listeners.forEach {
      it.onComplete(CompletedRollCallVideo(video))
    }
    return video
  }

}
