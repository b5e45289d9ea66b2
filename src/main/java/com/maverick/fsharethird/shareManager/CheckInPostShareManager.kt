/*
 * Saves a check-in post video into user-visible download storage and keeps process-wide
 * bookkeeping for shared videos. A tag built from the rear and front video paths keys fileNameMap,
 * which holds the cached file path for that pair. downloadCheckInPost copies the file and
 * registers it with the media store on an IO coroutine, then calls markFileCached on the source
 * path. markFileCached checks lastCacheTimes before stamping the file in FileCacheManager.
 */
package com.maverick.fsharethird.shareManager

import android.app.Activity
import android.content.Intent
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import androidx.core.content.FileProvider
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.AppConfig
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.cache.FileCacheManager
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.thirdparty.amplitude.ShareAmp
import com.maverick.base.util.AppContext
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import com.maverick.chat.controller.StringToastHelper
import com.maverick.common.chat.delegate.CopyListeners
import com.maverick.lobby.R
import kotlinx.coroutines.launch
import toast.ToastUtils
import java.io.File
import java.util.concurrent.ConcurrentHashMap

object CheckInPostShareManager {


    const val TAG = "CheckInPostShareManager"

    const val LIMIT = 1000

    val lastCacheTimes = ConcurrentHashMap<String, Long>()

    val fileNameMap = ConcurrentHashMap<String, String>()

    var lastShareTimestamp: Long = 0L

    /**
     * The tag is the two paths joined with no separator, so "/a/r.mp4" and "/a/f.mp4" give
     * "/a/r.mp4/a/f.mp4". Swapping the arguments gives a different tag.
     */
    fun getTag(rearVideoPath: String, frontVideoPath: String): String {
        return rearVideoPath + frontVideoPath
    }

    /**
     * A tag never passed to saveCacheFile yields an empty string rather than null.
     */
    fun getCachePathByTag(tag: String): String {
        return fileNameMap[tag] ?: ""
    }

    /**
     * Saving again under the same tag replaces the earlier path.
     */
    fun saveCacheFile(tag: String, filePath: String) {
        fileNameMap[tag] = filePath
    }


    /**
     * The analytics event is sent at once on the calling thread, before the file is checked, so it
     * is reported even when the source is missing or the copy fails.
     */
    fun downloadCheckInPost(activity: Activity, filePath: String) {


        ShareAmp.reportShareCheckInPostThirdParty("download")


        ioScope().launch {

            val file = File(filePath)

            if (file.exists()) {

                // The copy target is a .mp4 path from AppFileStorage, and the source file stays
                // where it is.
                val downloadFile = AppFileStorage.createDownloadFilePath(".mp4")

                // A failed copy shows the failure toast and returns from the coroutine, so
                // markFileCached is skipped too.
                if (!FileUtils.copy(file, File(downloadFile), CopyListeners)) {
                    StringToastHelper.showStringToast(R.string.download_group_photo_failed_toast, AppContext.getContext())
                    return@launch
                }


                // From scopedStorageSdk upward, the copy is inserted through MediaStore and the
                // success toast waits for the scan callback. Below it, the toast is shown right
                // away and a scan is only requested.
                if (Build.VERSION.SDK_INT >= AppConfig.scopedStorageSdk) {
                    AppFileStorage.insertToMediaStore(
                        downloadFile,
                        "video/mp4",
                        onMediaScanned = {

                            StringToastHelper.showStringToast(R.string.download_group_photo_success_toast, AppContext.getContext())

                        }
                    )

                } else {//两种方案都试试，用户绝对永久保存下去。
                    LogUtil.info(TAG, "downloadBelowSDK30()---  downloadFile = $downloadFile")
                    StringToastHelper.showStringToast(R.string.download_group_photo_success_toast, AppContext.getContext())

                    try {
                        val downloadFileObj = File(downloadFile)
                        // SDK 30 and up gets a content URI from the FileProvider with authority
                        // packageName + ".fileprovider", and older versions use a file URI. Both
                        // branches also call MediaScannerConnection.scanFile on the plain path.
                        if (Build.VERSION.SDK_INT >= 30) {
                            val photoUri = FileProvider.getUriForFile(AppContext.getContext(), AppContext.getContext().packageName + ".fileprovider", downloadFileObj)
                            val intent1 = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri)
                            AppContext.getContext().sendBroadcast(intent1)


                            MediaScannerConnection.scanFile(AppContext.getContext(), arrayOf(downloadFileObj.toString()), null, null)

                            LogUtil.info(RoomPhotoShareManager.TAG, "notifyScanFile()---  1111")
                        } else {
                            val photoUri = Uri.fromFile(downloadFileObj)
                            val mediaScanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, photoUri)
                            AppContext.getContext().sendBroadcast(mediaScanIntent)
                            MediaScannerConnection.scanFile(AppContext.getContext(), arrayOf(downloadFileObj.toString()), null, null)
                            LogUtil.info(RoomPhotoShareManager.TAG, "notifyScanFile()---  2222")
                        }


                    } catch (e: Throwable) {
                        // A scan error is only logged, because the success toast has already been
                        // shown, and the coroutine goes on to markFileCached.
                        CacheErrorLogger.logError(e, "notifyScanFile()---  exception = ", RoomPhotoShareManager.TAG)

                    }

                }


            } else {
                // A missing source gets a toast only when debugToastEnabled is set.
                LogUtil.info(TAG, "checkInPostDownload()---   file is not exist")
                if (AppEnvConfig.debugToastEnabled) {
                    ToastUtils.showShortToast(AppContext.getContext(), "file is not exist")
                }

            }

            // Reached after a successful copy and also when the source is missing, and it marks
            // the source path, not the download copy.
            markFileCached(filePath)
        }


    }


    // Records the file in the cache if it has no cached time yet.
    fun markFileCached(filePath: String) {
        // Only records a cache time when lastCacheTimes has no entry for this path and FileUtils.isFileExists
        // accepts it; a repeated call for an already-timed path does nothing.
        if (lastCacheTimes[filePath] == null && FileUtils.isFileExists(filePath)) {
            // The cache time is the current wall-clock time in milliseconds.
            FileCacheManager.updateFileCache(filePath, System.currentTimeMillis())


        }


    }
}
