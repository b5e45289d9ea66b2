/*
 * Produces final media files for sharing. It muxes a random background track with the shared video
 * through an FFmpeg stream copy, copies a recorded source video to a final location, and saves a
 * cover bitmap as JPEG. Each output is named by the current time in milliseconds, in a directory
 * from AppFileStorage that is created first. The video methods report failure as an exception,
 * except a failed copy, which yields an empty string. The cover method returns an empty string on
 * any error.
 */
package com.maverick.peek.utils

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.LifecycleCoroutineScope
import com.arthenica.ffmpegkit.FFmpegKit
import com.arthenica.ffmpegkit.ReturnCode
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.kotlin_ext.saveBitmap
import com.maverick.base.util.AppContextHolder
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.peek.PeekConfig
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.resumeWithException
import kotlin.random.Random
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class PeekVideoPostProcessor(
    context: Context,
    lifecycleScope: LifecycleCoroutineScope
) {

    /**
     * Picks a random file name from the room_pic_bgm assets, copies that asset to file and returns
     * the chosen name. If listing the assets fails, the error is logged and the list is treated as
     * empty.
     */
    @Throws(IOException::class)
    fun copyRandomBgm(
        processor: PeekVideoPostProcessor,
        file: File
    ): String {
        val assets = AppContextHolder.getContext().assets
        val bgm = kotlin.runCatching {
            assets.list("room_pic_bgm") ?: arrayOf()
        }.onFailure {
            LogUtil.errorWithTag("rc_shared", "Failed to get asset file list.", it)
        }.getOrDefault(arrayOf()).let {
            if (it.isNotEmpty()) {
                // nextInt(size) yields an index from 0 to size-1, so with three assets it returns
                // 0, 1 or 2.
                val randomInt = Random.nextInt(it.size)
                it[randomInt]
            } else {
                "what the fuck?"
            }
        }
        val bgmReal = bgm
        val bgmDistPath = file.absolutePath
        val context = AppContextHolder.getContext()
        val bgmName = bgmReal
        val distPath = bgmDistPath
        var fos: FileOutputStream? = null
        var input: InputStream? = null
        try {
            val distFile = File(distPath)
            // An existing destination is left as it is and nothing is copied.
            if (distFile.exists()) return bgmName
            val assetFileInputStream =
                context.assets.open("room_pic_bgm/$bgmName")
            input = assetFileInputStream
            fos = FileOutputStream(distFile)
            val buffer = ByteArray(2048)
            // Copies in 2048-byte chunks. read returns -1 at the end of the stream, and only the c
            // bytes actually read are written.
            while (true) {
                val c = assetFileInputStream.read(buffer)
                if (c == -1) break
                fos.write(buffer, 0, c)
            }
        } catch (e: IOException) {
            e.printStackTrace()
            // The partial file is deleted so that a later call's exists check does not accept it,
            // and then the error is rethrown to the caller.
            File(distPath).delete()
            throw e
        } finally {
            input?.close()
            fos?.close()
        }
        return bgmName
    }

    /**
     * Writes a background track to the audio path, then muxes it with the shared video into a new
     * timestamped mp4. FFmpegKit.execute runs synchronously inside the block, so the caller's
     * thread waits for it to finish.
     */
    suspend fun createFinalSharedVideo(): String = suspendCancellableCoroutine { cont ->
        kotlin.runCatching {
            LogUtil.debugWithTag("rc_shared", "createFinalVideo() createFinalSharedVideo")

            // 准备目录
            AppFileStorage.getDirectory(16).mkdirs() // 音频文件存储目录
            AppFileStorage.getDirectory(22).mkdirs() // 最终生成文件存储目录

            // 源路径
            val audioVideoPath =
                AppFileStorage.getFile(16, "audio.aac")
            val videoVideoPath =
                AppFileStorage.getFile(
                    12,
                    PeekConfig.sharedVideoName + PeekConfig.videoFileSuffix
                )
            val finalVideoPath =
                AppFileStorage.getFile(
                    22,
                    "${System.currentTimeMillis()}.mp4"
                )

            copyRandomBgm(this, audioVideoPath)

            // commands
            val mergedCommand =
                "-i ${audioVideoPath.absolutePath} -i ${videoVideoPath.absolutePath} -c copy -y ${finalVideoPath.absolutePath}"

            // The command takes both inputs and stream-copies them without re-encoding; -y
            // overwrites an existing output.
            LogUtil.debugWithTag("rc_shared", "ffmpeg cmd: $mergedCommand")

            // execute
            val session =
                FFmpegKit.execute(mergedCommand)
            when {
                ReturnCode.isSuccess(session.returnCode) -> {
                    LogUtil.info("rc_shared", "Command execution completed successfully.")
                    cont.resume(finalVideoPath.absolutePath, null)
                }

                // A cancelled session surfaces as an exception, like any other failure.
                ReturnCode.isCancel(session.returnCode) -> {
                    LogUtil.info("rc_shared", "Command execution cancelled by user.")
                    cont.resumeWithException(Exception("canceled"))
                }

                else -> {
                    val errorString =
                        String.format(
                            "Command failed with state %s and rc %s.%s",
                            session.state,
                            session.returnCode,
                            session.failStackTrace
                        )
                    LogUtil.debugWithTag("rc_shared", errorString)
                    cont.resumeWithException(Exception(errorString))
                }
            }
        }.onFailure {
            // Errors from directory setup, the asset copy or FFmpeg reach the caller as exceptions
            // through the continuation.
            cont.resumeWithException(it)
        }
    }

    /**
     * Copies a recorded source video to a new timestamped mp4 under finalFileUseCase and returns
     * its path.
     */
    suspend fun createFinalVideo(
        srcFileUseCase: Int,
        finalFileUseCase: Int
    ): String = suspendCancellableCoroutine { cont ->
        kotlin.runCatching {
            LogUtil.debugWithTag(
                "roll_call_camera",
                "createFinalVideo() srcFileUseCase: $srcFileUseCase finalFileUseCase: $finalFileUseCase"
            )

            // 准备目录
            AppFileStorage.getDirectory(finalFileUseCase).mkdirs()

            // Only use cases 10 and 11 are accepted. Any other value throws, and runCatching
            // passes that to the continuation as an exception.
            val srcVideoPathName = when (srcFileUseCase) {
                10 -> PeekConfig.primaryVideoName
                11 -> PeekConfig.secondaryVideoName
                else -> throw IllegalStateException("Invalid source file use case")
            }

            // 源路径
            val srcVideoFile = AppFileStorage.getFile(
                srcFileUseCase,
                srcVideoPathName + PeekConfig.videoFileSuffix
            )

            val finalFile = AppFileStorage.getFile(
                finalFileUseCase,
                "${System.currentTimeMillis()}.mp4"
            )

            val success =
                FileUtils.copy(srcVideoFile, finalFile, AlwaysTrue)

            if (success) {
                cont.resume(finalFile.absolutePath, null)
            } else {
                // A failed copy resumes with an empty string instead of throwing, so callers must
                // check for it.
                cont.resume("") { }
            }
        }.onFailure {
            cont.resumeWithException(it)
        }
    }

    /**
     * Saves the bitmap as a JPEG at quality 60 on the Default dispatcher and returns the file
     * path.
     */
    suspend fun createVideoCover(
        bitmap: Bitmap?,
        fileUseCase: Int
    ): String = withContext(Dispatchers.Default) {
        try {
            LogUtil.debugWithTag(
                "roll_call_camera",
                "createFrontVideoCover() fileUseCase: $fileUseCase"
            )

            // 确保目录创建
            AppFileStorage.getDirectory(fileUseCase).mkdirs()

            if (bitmap == null) {
                throw IllegalArgumentException("invalid bitmap")
            }

            val file = AppFileStorage.getFile(
                fileUseCase,
                "${System.currentTimeMillis()}.jpg"
            )

            file.saveBitmap(bitmap, Bitmap.CompressFormat.JPEG, 60)

            return@withContext file.absolutePath
        } catch (e: Throwable) {
            // Any error, including a null bitmap, yields an empty string instead of an exception.
            return@withContext ""
        }
    }
}
