/*
 * Fetches a thumbnail bitmap, saves it to a local file and uploads it under a server key name,
 * with makeRekognition launching the whole flow in the background. The launched closure calls
 * downloadYouTubeImage, then passes the returned path to uploadYouTubeImage. Both suspend
 * functions move to Dispatchers.IO because Glide's get() and the file write block the thread.
 */
package com.maverick.common.utils.manager.youtube

import android.graphics.Bitmap
import android.os.Build
import com.maverick.base.AppConfig
import com.maverick.base.entity.youtube.RekognitionInfo
import com.maverick.base.entity.youtube.YouTubeVideo
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.thirdparty.GlideUtils
import com.maverick.base.upload.KEY_IMAGE_NAME
import com.maverick.base.util.LogUtil
import com.maverick.base.util.getContext
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers

class RekognitionDelegate {

    /**
     * SupervisorJob stops one failed launch from cancelling the scope or its other launches.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    companion object {
        val TAG: String by lazy { javaClass.canonicalName }
    }


    @Suppress("BlockingMethodInNonBlockingContext")
    internal suspend fun downloadYouTubeImage(
        filename: String,
        imageUrl: String?
    ): String = withContext(Dispatchers.IO) {
        // get() blocks until decoding ends; it sits outside the try below, so a load failure
        // reaches the caller.
        val image: Bitmap = GlideUtils.with(getContext())
            .asBitmap()
            .load(imageUrl)
            .skipMemoryCache(true)
            .submit()
            .get()
        val fileName = "${System.currentTimeMillis()}.webp"
        // From API 30 the file is filesDir/temp/<millis>.webp; below that, it is the caller's
        // filename inside AppConfig.imageDir.
        val file = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            LogUtil.info("FileToolUtils", "generalTempRekognitionFile()---   Build.VERSION.SDK_INT 30 以上")
            File(File(getContext().filesDir, "temp/").apply { mkdirs() }, fileName)
        } else {
            LogUtil.info("FileToolUtils", "generalTempRekognitionFile()---   Build.VERSION.SDK_INT 30 以下")
            val dir = File(AppConfig.imageDir)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            File(dir, filename)
        }

        var stream: OutputStream? = null
        var result = ""
        try {
            // Assigned before writing, so a failed open or compress still returns this path; the
            // exception is only printed.
            result = file.absolutePath
            stream = FileOutputStream(file)
            image.compress(Bitmap.CompressFormat.JPEG, 100, stream)
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Runs whether or not compress succeeded; stream stays null when FileOutputStream
            // itself failed.
            stream?.close()
        }

        LogUtil.debugWithTag(TAG, "save image to ")
        result
    }

    @Suppress("BlockingMethodInNonBlockingContext")
    internal suspend fun uploadYouTubeImage(pathOfImageToUpload: String?, fileNameInServ: String): Boolean =
        withContext(Dispatchers.IO) {
            // Null or blank paths return false without calling the upload service.
            if (pathOfImageToUpload.isNullOrBlank()) {
                return@withContext false
            }
            val result = FileUploadModule.service.uploadFile(
                pathOfImageToUpload,
                keyNameInClient = KEY_IMAGE_NAME,
                keyNameInServer = fileNameInServ,
            )
            // Any unsuccessful result yields false.
            if (result.isSuccess()) {
                LogUtil.info(TAG, "上传成功 keyInServer = ${result.keyInServer} $pathOfImageToUpload")
                return@withContext true
            }
            false
        }


    fun makeRekognition(
        video: YouTubeVideo,
        rekognition: RekognitionInfo
    ) {
        // Returns immediately; the closure catches its own failures.
        scope.launch(block = RekognitionDelegateMakeRekognitionClosure(video, rekognition, this))
    }

}
