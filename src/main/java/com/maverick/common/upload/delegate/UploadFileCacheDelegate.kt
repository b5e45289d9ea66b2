/*
 * Uploads local files through FileUploadModule and caches each success in the lookupDao table,
 * keyed by the path's hashCode, so a repeated path can be answered from the database instead of
 * being uploaded again. uploadOneFile checks that cache through findUploadSuccessUrlByFilePath and
 * falls back to uploadOneFileOnline, which writes the record after a successful upload.
 * uploadVideoWithCover chains two such uploads, cover first and then video. The cache is read and
 * written only when LoginUtil reports an API token.
 */
package com.maverick.common.upload.delegate

import android.text.TextUtils
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.manager.contacts.ContactsLogger
import com.maverick.base.manager.user.UserLogUtil
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.proto.MediaType
import com.maverick.base.upload.UploadCallback
import com.maverick.base.upload.UploadResult
import com.maverick.base.upload.VideoWithCoverUploadResult
import com.maverick.base.upload.defaultUploadType
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.login.LoginUtil
import app.chat.FileUpload

class UploadFileCacheDelegate {
    private val TAG = "FeedManager-UploadFileCacheDelegate"

    suspend fun uploadOneFile(filePath: String): UploadResult {
        /**
         * 去缓存中找已上传的地址
         */
        val uploadSuccessUrl = findUploadSuccessUrlByFilePath(filePath)
        // Any non-empty cached URL counts as a hit and skips the network. The returned result
        // carries that URL with a 200 code and empty strings in the other fields.
        if (!TextUtils.isEmpty(uploadSuccessUrl)) {
            LogUtil.info(TAG, "uploadOneFile()---   uploadSuccessUrl inCache  $uploadSuccessUrl ")
            return UploadResult(filePath, "", 200, "", uploadSuccessUrl)
        }
        return  uploadOneFileOnline(filePath)
    }

    suspend fun uploadOneFileOnline(filePath: String): UploadResult {

        val uploadResult = FileUploadModule.getService().upload(filePath, object : UploadCallback {
            override fun progress(key: String, progress: Double) {
                LogUtil.info(TAG, "uploadOneFileOnline()---   $filePath  上传中……$progress")
            }
        }, defaultUploadType, "")

        // A failed result is returned as is, without building a URL or touching the database.
        if (!uploadResult.isSuccess()) {
            ContactsLogger.log(
                "uploadOneFileOnline()---   ",
                filePath,
                " " + "上传失败=",
                filePath,
                TAG
            )
            return uploadResult
        }

        // A null path or key falls back to an empty string, so a missing key yields the bare
        // prefix as the URL and an empty mediaKeyServer in the record.
        val outputFilePath = uploadResult.filePath ?: ""
        val mediaKeyServer = uploadResult.key ?: ""

        // The online URL is the fixed CDN prefix followed by the server key, the same form
        // findUploadSuccessUrlByFilePath rebuilds from a cached record.
        uploadResult.fileOnlineUrl = "https://cdn.app.example/" + mediaKeyServer

        /**
         * 上传成功后，入库
         */
        val mediaType = MediaType.MEDIA_NEW_PEEK.value
        if (LoginUtil.hasApiToken()) {
            // This key must match the one built in findUploadSuccessUrlByFilePath. The same path
            // string always yields the same hashCode text, so a second upload of that path finds
            // this record.
            val key = "${filePath.hashCode()}"
            var fileDao = AppRoomDatabase.getInstance(AppContext.getContext()).lookupDao()
            // An existing record for the key is reused and overwritten field by field; otherwise a
            // new FileUpload is filled in before being passed to update.
            var fileUpload = fileDao.findById(key) ?: FileUpload()
            fileUpload.key = key
            fileUpload.sourceFilePath = filePath
            fileUpload.mediaType = mediaType
            fileUpload.status = 2
            fileUpload.outputFilePath = outputFilePath
            fileUpload.mediaKeyServer = mediaKeyServer
            fileUpload.uploadAt = System.currentTimeMillis()
            fileDao.update(fileUpload)
        }

        UserLogUtil.appendAndLog(
            StringBuilder("uploadOneFileOnline()---  ").append(filePath).append(" 上传成功 fileOnlineUrl = "),
            uploadResult.fileOnlineUrl,
            TAG
        )
        return uploadResult
    }

    private suspend fun findUploadSuccessUrlByFilePath(localPath: String): String {
        // Returns an empty string when there is no API token, no record for the key, or a record
        // whose mediaKeyServer is empty. uploadOneFile treats all three cases as a cache miss.
        return if (LoginUtil.hasApiToken()) {
            val key = "${localPath.hashCode()}"
            var fileDao = AppRoomDatabase.getInstance(AppContext.getContext()).lookupDao()

            val fileInDB = fileDao.findById(key);
            LogUtil.info(TAG, "findUploadSuccessUrlByFilePath()---   key  $key ")
            if (fileInDB != null) {
                if (!TextUtils.isEmpty(fileInDB.mediaKeyServer)) {
                    "https://cdn.app.example/" + fileInDB.mediaKeyServer
                } else {
                    LogUtil.info(
                        TAG,
                        "findUploadSuccessUrlByFilePath()---   fileInDB.mediaKeyServer = isEmpty "
                    )
                    ""
                }
            } else {
                LogUtil.info(TAG, "findUploadSuccessUrlByFilePath()---   fileInDB = null ")
                ""
            }
        } else {
            ""
        }
    }

    suspend fun uploadVideoWithCover(
        picPath: String,
        videoPath: String,
        block: suspend () -> Unit
    ): VideoWithCoverUploadResult {
        // block runs before any upload starts, so its suspension delays both uploads.
        block()
        val picResult = uploadOneFile(picPath)

        // If the cover fails, the video is never uploaded and the result carries only the 400
        // code.
        if (!picResult.isSuccess()) {
            LogUtil.info(TAG, "uploadVideoWithCover()---   upload picPath onError ")
            return VideoWithCoverUploadResult(400)
        }
        val uploadCoverUrl = picResult.fileOnlineUrl
        LogUtil.info(TAG, "uploadVideoWithCover()---   upload picPath onSuccess $uploadCoverUrl")

        val videoResult = uploadOneFile(videoPath)
        // A video failure also returns 400 and discards the cover URL that was already obtained.
        if (!videoResult.isSuccess()) {
            LogUtil.info(TAG, "uploadVideoWithCover()---   upload videoPath onError ")
            return VideoWithCoverUploadResult(400)
        }

        val uploadUrl = videoResult.fileOnlineUrl

        LogUtil.info(TAG, "uploadVideoWithCover()---   upload videoPath onSuccess $uploadUrl")

        // Either URL may come from the cache or from a fresh upload, depending on whether that
        // path has a stored record.
        return VideoWithCoverUploadResult(200, uploadCoverUrl, uploadUrl)
    }
}
