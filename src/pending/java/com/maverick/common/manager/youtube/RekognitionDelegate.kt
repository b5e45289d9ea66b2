/*
 * Fetches a remote image as a bitmap through Glide, saves it to a local file, and uploads a local
 * file through the file upload service. Both suspend functions switch to Dispatchers.IO, so
 * callers may use them from any coroutine. The path returned by the download is meant to be fed to
 * the upload, as the make-rekognition closure does. The class also holds a single-thread executor
 * and a coroutine scope dispatched on it.
 */
package com.maverick.common.manager.youtube

import android.graphics.Bitmap
import android.os.Build
import com.bumptech.glide.Glide
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.defaultUploadProvider
import constants.PathConstants
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext
import com.maverick.base.util.AppContextHolder
import util.LogHelper

class RekognitionDelegate {
    /**
     * One worker thread, so coroutines dispatched through scope run one at a time.
     */
    val executor = Executors.newFixedThreadPool(1)
    /**
     * With a plain Job as parent, one failing child cancels this Job and with it every other
     * coroutine in the scope.
     */
    val scope = CoroutineScope(Job() + executor.asCoroutineDispatcher())

    // Downloads the thumbnail and stores it in a temp file; returns its path, or "" if that failed.
    internal suspend fun downloadYouTubeImage(filename: String, imageUrl: String?): String =
        withContext(Dispatchers.IO) {
            // submit().get() blocks this IO thread until Glide has decoded the image, and any load
            // failure throws here, outside the try below, so it escapes to the caller.
            val bitmap = Glide.with(AppContextHolder.context)
                .asBitmap()
                .load(imageUrl)
                .skipMemoryCache(true)
                .submit()
                .get()

            // Timestamp name is used only on API 30 and above; below that the caller's filename is
            // used, and an existing file of that name is overwritten.
            val tempFileName = "${System.currentTimeMillis()}.webp"
            val path = PathConstants.tempPath
            val fileDir =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                    LogHelper.log("generalTempRekognitionFile()---   Build.VERSION.SDK_INT 30 以上")
                    File(AppContextHolder.context.filesDir, "temp/")
                } else {
                    LogHelper.log("generalTempRekognitionFile()---   Build.VERSION.SDK_INT 30 以下")
                    File(path)
                }

            // The directory is created when missing, on every API level.
            if (!fileDir.exists()){
                fileDir.mkdirs()
            }

            val tempfile = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) File(
                fileDir,
                tempFileName
            ) else File(fileDir, filename)

            var filePath = ""
            var fos: FileOutputStream? = null
            try {
                filePath = tempfile.absolutePath
                fos = FileOutputStream(tempfile)
                // Quality 100 is the highest setting for JPEG compression.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                // Closing in finally releases the stream whether or not compress threw.
                fos?.close()
            }

            LogHelper.log(TAG, "save image to ")
            return@withContext filePath
        }

    /**
     * Returns true only when uploadFile returns a non-null result whose isSuccess is true; a null
     * or blank path returns false without calling the service at all.
     */
    internal suspend fun uploadYouTubeImage(pathOfImageToUpload: String?, fileNameInServ: String): Boolean =
        withContext(Dispatchers.IO) {

            if (pathOfImageToUpload.isNullOrBlank()) return@withContext false

            val result = FileUploadModule.service.uploadFile(
                localPath = pathOfImageToUpload,
                localFilename = fileNameInServ,
                uploadProvider = defaultUploadProvider
            )?.let {
                if (it.isSuccess) {
                    LogHelper.log(
                        TAG,
                        "上传成功 keyInServer = ${it.keyInServer} $pathOfImageToUpload"
                    )
                    return@let true
                }

                return@let false
            } ?: false

            return@withContext result
        }

    companion object {
        /**
         * Computed on first access; this refers to the companion object, so the tag is the
         * companion's canonical name, ending in RekognitionDelegate.Companion.
         */
        internal val TAG: String by lazy {
            this::class.java.canonicalName
        }
    }

}
