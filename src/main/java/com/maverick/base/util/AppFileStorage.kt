package com.maverick.base.util

import android.content.ContentValues
import android.graphics.Bitmap
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.maverick.base.AppConfig
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.util.concurrent.atomic.AtomicInteger

/**
 * Where the app keeps its files.
 *
 * Media pipelines address their folders by a numeric use case (2 room photo capture, 3 room photo
 * share, 10/11 peek recordings, 12 peek shared recording, 16 peek audio, 22 peek final videos, 23
 * regular invite video, 30-32 memory share, 50 name card, 60 mission card, ...). Every use case
 * owns one folder under the app's storage root; all the getters for a use case name the same
 * folder, and the folder is created when it is asked for.
 *
 * Temporary files (clipped pictures, downloads waiting to be copied) go to a ".temp" folder,
 * camera pictures to the image folder, and saved media to the public gallery.
 */
object AppFileStorage {

    private const val TAG = "FileUtils2"

    /** Keeps names made in the same millisecond apart. */
    private val sequence = AtomicInteger(0)

    /** The same object, for callers that hold it as an instance. */
    @JvmStatic
    val instance: AppFileStorage
        get() = this

    // ---------------------------------------------------------------------------------------
    // Use-case folders
    // ---------------------------------------------------------------------------------------

    private fun useCaseDir(useCase: Int): File {
        val dir = File(File(AppConfig.rootPath, "usecase"), useCase.toString())
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    /** Folder of [useCase], created if needed. */
    @JvmStatic
    fun getDirectory(useCase: Int): File = useCaseDir(useCase)

    @JvmStatic
    fun getCacheDir(useCase: Int): File = useCaseDir(useCase)

    @JvmStatic
    fun getMediaDir(useCase: Int): File = useCaseDir(useCase)

    /** Output folder handed to a recorder for [useCase]. */
    @JvmStatic
    fun newCacheFile(useCase: Int): File = useCaseDir(useCase)

    /** Folder a recorder of [useCase] writes its recording into. */
    @JvmStatic
    fun getRecordFile(useCase: Int): File = useCaseDir(useCase)

    @JvmStatic
    fun getPath(useCase: Int): File = useCaseDir(useCase)

    /** Output folder of the encoder that renders [useCase]. */
    @JvmStatic
    fun createEffect(useCase: Int): File = useCaseDir(useCase)

    /** Absolute path of the folder of [useCase]. */
    @JvmStatic
    fun getDirPath(useCase: Int): String = useCaseDir(useCase).absolutePath

    /** File [name] in the folder of [useCase]; an empty name gives the folder itself. */
    @JvmStatic
    fun getFile(useCase: Int, name: String): File = File(useCaseDir(useCase), name)

    @JvmStatic
    fun getCacheFile(useCase: Int, name: String): File = getFile(useCase, name)

    @JvmStatic
    fun getStorageFile(useCase: Int, name: String): File = getFile(useCase, name)

    @JvmStatic
    fun createOutputFile(useCase: Int, name: String): File = getFile(useCase, name)

    /** File [name] in the folder of [useCase]; the file itself is written by the caller. */
    @JvmStatic
    fun createFile(useCase: Int, name: String): File = getFile(useCase, name)

    // ---------------------------------------------------------------------------------------
    // Temporary files
    // ---------------------------------------------------------------------------------------

    private fun tempDir(): File {
        val dir = File(AppConfig.rootPath, ".temp")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun uniqueName(extension: String): String {
        val ext = when {
            extension.isEmpty() -> ""
            extension.startsWith(".") -> extension
            else -> ".$extension"
        }
        return "${System.currentTimeMillis()}_${sequence.incrementAndGet()}$ext"
    }

    /** Path of a new, not yet existing temporary file ending in [extension] (e.g. ".mp4"). */
    @JvmStatic
    fun createTempFilePath(extension: String): String = File(tempDir(), uniqueName(extension)).absolutePath

    @JvmStatic
    fun getTempFilePath(extension: String): String = createTempFilePath(extension)

    /** Path of a new temporary picture (".jpg"), e.g. for a clipped image. */
    @JvmStatic
    fun getTempFilePath(): String = createTempFilePath(".jpg")

    @JvmStatic
    fun getTempPicturePath(): String = createTempFilePath(".jpg")

    @JvmStatic
    fun createTempPath(): String = createTempFilePath(".jpg")

    // ---------------------------------------------------------------------------------------
    // Camera pictures
    // ---------------------------------------------------------------------------------------

    /**
     * An empty file "[name].jpg" in the image folder, for the camera app to write to (handed over
     * through the app's FileProvider).
     */
    @JvmStatic
    @Throws(IOException::class)
    fun createImageFile(name: String): File {
        val dir = File(AppConfig.imageDir)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val file = File(dir, "$name.jpg")
        if (!file.exists()) {
            file.createNewFile()
        }
        return file
    }

    @JvmStatic
    @Throws(IOException::class)
    fun createFile(name: String): File = createImageFile(name)

    // ---------------------------------------------------------------------------------------
    // Deleting
    // ---------------------------------------------------------------------------------------

    /** Deletes the file or folder at [path]; true when nothing is left there. */
    @JvmStatic
    fun deleteFile(path: String?): Boolean {
        if (path.isNullOrBlank()) {
            return false
        }
        val file = File(path)
        if (!file.exists()) {
            return true
        }
        return file.deleteRecursively()
    }

    @JvmStatic
    fun dl(path: String?): Boolean = deleteFile(path)

    // ---------------------------------------------------------------------------------------
    // Gallery
    // ---------------------------------------------------------------------------------------

    private fun isVideo(mimeType: String, extension: String): Boolean =
        mimeType.startsWith("video/") || extension.equals(".mp4", ignoreCase = true)

    /** Public folder (DCIM/<app name>) that media saved for the user goes to before Android 10. */
    private fun publicGalleryDir(): File {
        @Suppress("DEPRECATION")
        val dir = File(
            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
            appFolderName()
        )
        if (!dir.exists()) {
            dir.mkdirs()
        }
        return dir
    }

    private fun appFolderName(): String {
        val context = AppContext.context
        val label = context.packageManager.getApplicationLabel(context.applicationInfo).toString()
        return label.ifBlank { context.packageName }
    }

    /** Path of a new file in the public gallery folder, ending in [extension]. */
    @JvmStatic
    fun createFilePath(extension: String): String = File(publicGalleryDir(), uniqueName(extension)).absolutePath

    @JvmStatic
    fun getFilePath(extension: String): String = createFilePath(extension)

    /**
     * Path a download is copied to before it is shown in the gallery: from Android 11 a
     * temporary file that [insertToMediaStore] then publishes, before that a file in the public
     * gallery folder.
     */
    @JvmStatic
    fun createDownloadFilePath(extension: String): String =
        if (Build.VERSION.SDK_INT >= AppConfig.scopedStorageSdk) createTempFilePath(extension) else createFilePath(extension)

    /**
     * Publishes the file at [path] in the user's gallery (a copy, through MediaStore from Android
     * 10, or a copy in the public folder plus a media scan before that) and calls [onSuccess] on
     * the main thread with the gallery uri. Failures are logged and [onSuccess] is not called.
     */
    @JvmStatic
    @JvmOverloads
    fun saveVideoToGallery(path: String, mimeType: String, onSuccess: (String) -> Unit = {}) {
        val source = File(path)
        if (!source.exists()) {
            LogUtil.info(TAG, "saveVideoToGallery()---  missing file $path")
            return
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uri = insertIntoMediaStore(mimeType, source.name) { out ->
                    FileInputStream(source).use { input -> input.copyTo(out) }
                } ?: return
                MainThreadHandler.getInstance().post { onSuccess(uri.toString()) }
            } else {
                val target = if (source.parentFile?.absolutePath == publicGalleryDir().absolutePath) {
                    source
                } else {
                    File(publicGalleryDir(), source.name).also { source.copyTo(it, overwrite = true) }
                }
                scan(target, mimeType, onSuccess)
            }
        } catch (e: Exception) {
            LogUtil.info(TAG, "saveVideoToGallery()---  Exception = $e")
        }
    }

    @JvmStatic
    @JvmOverloads
    fun saveFile(path: String, mimeType: String, onSuccess: (String) -> Unit = {}) =
        saveVideoToGallery(path, mimeType, onSuccess)

    @JvmStatic
    @JvmOverloads
    fun insertToMediaStore(path: String, mimeType: String, onMediaScanned: (String) -> Unit = {}) =
        saveVideoToGallery(path, mimeType, onMediaScanned)

    /**
     * Writes [bitmap] in [format] into the user's gallery as a new picture ending in
     * [fileExtension] and calls [onSuccess] on the main thread with its uri.
     */
    @JvmStatic
    @JvmOverloads
    fun saveImageToGallery(
        bitmap: Bitmap,
        format: Bitmap.CompressFormat,
        mimeType: String,
        onSuccess: (String) -> Unit = {},
        fileExtension: String = ".jpg"
    ) {
        val name = uniqueName(fileExtension)
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val uri = insertIntoMediaStore(mimeType, name) { out ->
                    bitmap.compress(format, 100, out)
                } ?: return
                MainThreadHandler.getInstance().post { onSuccess(uri.toString()) }
            } else {
                val target = File(publicGalleryDir(), name)
                FileOutputStream(target).use { out -> bitmap.compress(format, 100, out) }
                scan(target, mimeType, onSuccess)
            }
        } catch (e: Exception) {
            LogUtil.info(TAG, "saveImageToGallery()---  Exception = $e")
        }
    }

    /**
     * Adds a pending MediaStore entry (DCIM/<app name>), lets [write] fill it, then publishes it.
     * Returns null and removes the entry when writing fails.
     */
    private fun insertIntoMediaStore(
        mimeType: String,
        displayName: String,
        write: (java.io.OutputStream) -> Unit
    ): Uri? {
        val resolver = AppContext.context.contentResolver
        val video = isVideo(mimeType, "." + displayName.substringAfterLast('.', ""))
        val collection = if (video) {
            MediaStore.Video.Media.EXTERNAL_CONTENT_URI
        } else {
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        }
        val values = ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, displayName)
            put(MediaStore.MediaColumns.MIME_TYPE, mimeType)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DCIM + File.separator + appFolderName())
                put(MediaStore.MediaColumns.IS_PENDING, 1)
            }
        }
        val uri = resolver.insert(collection, values) ?: return null
        return try {
            resolver.openOutputStream(uri)?.use { write(it) } ?: throw IOException("no output stream for $uri")
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val done = ContentValues().apply { put(MediaStore.MediaColumns.IS_PENDING, 0) }
                resolver.update(uri, done, null, null)
            }
            uri
        } catch (e: Exception) {
            LogUtil.info(TAG, "insertIntoMediaStore()---  Exception = $e")
            resolver.delete(uri, null, null)
            null
        }
    }

    private fun scan(file: File, mimeType: String, onScanned: (String) -> Unit) {
        MediaScannerConnection.scanFile(
            AppContext.context,
            arrayOf(file.absolutePath),
            arrayOf(mimeType)
        ) { _, uri ->
            val result = uri?.toString() ?: Uri.fromFile(file).toString()
            MainThreadHandler.getInstance().post { onScanned(result) }
        }
    }
}
