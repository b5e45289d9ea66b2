package com.maverick.pfp.graph.crop

import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.multimedia.graph.GraphComponent
import com.maverick.pfp.PfpConstants
import pfpevents.CameraStateEvent
import java.util.Locale

/**
 * The crop graph's only node: on start it cuts the manager's range out of the video, turns and
 * crops it to the square avatar size as an animated webp, saves its first frame, and posts both
 * paths as CameraStateEvent. The manager's completion carries the outcome.
 */
internal class VideoCropProcessor(private val manager: VideoCropGraphManager) : GraphComponent() {

    override suspend fun onStart() {
        runCatching {
            val source = manager.videoUri.path.orEmpty()
            val name = System.currentTimeMillis().toString()
            val webpFile = AppFileStorage.getFile(PfpConstants.FILE_USE_CASE, "$name.webp")
            val firstFrameFile = AppFileStorage.getFile(PfpConstants.FILE_USE_CASE, "$name${PfpConstants.IMAGE_SUFFIX}")
            val startSec = manager.trimRange.lower / 1_000_000.0
            val durationSec = (manager.trimRange.upper - manager.trimRange.lower) / 1_000_000.0
            val size = PfpConstants.AVATAR_SIZE
            val filters = (rotationFilters(manager.rotation) + listOf(
                "crop='min(iw,ih)':'min(iw,ih)'",
                "scale=${size.width}:${size.height}",
                "fps=${PfpConstants.FRAME_RATE}"
            )).joinToString(",")
            run(
                String.format(
                    Locale.US, "-y -ss %.3f -t %.3f -i \"%s\" -vf %s -loop 0 -an %s",
                    startSec, durationSec, source, filters, webpFile.absolutePath
                )
            )
            // The first frame is taken from the source with the same filters, since ffmpeg does
            // not decode animated webp.
            run(
                String.format(
                    Locale.US, "-y -ss %.3f -i \"%s\" -vf %s -frames:v 1 %s",
                    startSec, source, filters, firstFrameFile.absolutePath
                )
            )
            RxBus.getInstance().send(CameraStateEvent(webpFile.absolutePath, firstFrameFile.absolutePath))
        }.onSuccess {
            manager.completion.complete(Unit)
        }.onFailure {
            manager.completion.completeExceptionally(it)
        }
    }

    private fun run(command: String) {
        LogUtil.debugWithTag("tag_of_extract", "ffmpeg cmd: $command")
        val session = FFmpegKit.execute(command)
        if (!ReturnCode.isSuccess(session.returnCode)) {
            throw Exception("Command failed with state ${session.state} and rc ${session.returnCode}.${session.failStackTrace}")
        }
    }

    /**
     * 90, 180 and 270 degrees clockwise as ffmpeg filters; 0 needs none.
     */
    private fun rotationFilters(rotation: Int): List<String> = when (rotation) {
        90 -> listOf("transpose=1")
        180 -> listOf("transpose=1", "transpose=1")
        270 -> listOf("transpose=2")
        else -> emptyList()
    }
}
