/*
 * Muxes a recorded video with a separate audio file into a new MP4 using FFmpegKit, exposed as a
 * suspend call. The video path gets the room-photo video extension appended, the output file is
 * named by the current time, and the coroutine resumes with the output path or with an exception.
 */
package app.media

import android.content.Context
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import com.maverick.room_photo.RoomPhotoConstants
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class AudioVideoMuxer(context: Context) {

    suspend fun mergeAudioVideo(videoPath: String, audioPath: String): String =
        suspendCancellableCoroutine { continuation ->
            runCatching {
                val videoFile = FileUtils.getFile(2, "$videoPath${RoomPhotoConstants.VIDEO_EXTENSION}")
                val outputFile = FileUtils.getFile(2, "${System.currentTimeMillis()}.mp4")
                // A blank audio path throws here; runCatching routes it to onFailure, which
                // resumes the caller with that exception.
                kotlin.check(!audioPath.isBlank()) { "audio path must be set" }

                // Takes video from input 0 and audio from input 1, copies both without
                // re-encoding, and stops at the shorter stream: a 10 s video with 7 s of audio
                // yields about 7 s.
                val command =
                    "-i ${videoFile.absolutePath} -i $audioPath -map 0:v -map 1:a -c copy -shortest ${outputFile.absolutePath}"

                LogUtil.debugWithTag("tag_of_room_photo", "ffmpeg cmd: $command")
                val session = FFmpegKit.execute(command)

                if (ReturnCode.isSuccess(session.returnCode)) {
                    LogUtil.info("tag_of_room_photo", "Command execution completed successfully.")
                    continuation.resume(outputFile.absolutePath, null)
                } else if (ReturnCode.isCancel(session.returnCode)) {
                    LogUtil.info("tag_of_room_photo", "Command execution cancelled by user.")
                    continuation.resumeWithException(Exception("canceled"))
                } else {
                    val log = String.format(
                        "Command failed with state %s and rc %s.%s",
                        session.state,
                        session.returnCode,
                        session.failStackTrace
                    )
                    LogUtil.debugWithTag("tag_of_room_photo", log)
                    continuation.resumeWithException(Exception(log))
                }
            }.onFailure { continuation.resumeWithException(it) }
        }
}
