/*
 * Tracks one peek media upload through a file_uploads row, using a claim, prepare, then upload
 * sequence. query() runs first, under dbLock. It creates or reclaims the row, marks it uploading
 * and tells the caller whether to proceed, wait or stop. compound() then writes a
 * media-type-specific output file into the app's image or video directory and stores its path and
 * MD5 on the same row. upload() runs the upload closure. Failures reset the row to status 0, so a
 * later query() reclaims it.
 */
package com.maverick.mtask

import android.net.Uri
import com.blankj.utilcode.util.FileUtils as BlankjFileUtils
import com.maverick.base.AppEnvConfig
import com.maverick.base.cache.CacheErrorLogger
import com.maverick.base.database.AppRoomDatabase
import com.maverick.base.proto.MediaType
import com.maverick.base.util.AppContext
import com.maverick.base.util.FileUtils
import com.maverick.base.util.LogUtil
import java.io.File
import java.util.concurrent.Semaphore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.runBlocking
import top.zibin.luban.Luban
import app.chat.FileUpload

class PeekFileProcessor constructor(val param: PeekProcessorParam) {

    companion object {
        const val TAG = "PeekFileProcessor"

        /**
         * Progress points per stage; the upload progress closure scales its fraction by the same
         * 45.
         */
        private const val PROGRESS_COMPOUND = 45
        private const val PROGRESS_UPLOAD = 45
        private const val PROGRESS_UPDATE_INTERVAL = 100
        private const val PROGRESS_UPLOAD_FINISH = 95
        private const val PROGRESS_COMPOUND_FINISH = 50

        /**
         * Held by query() and handleUploadException() so that reading a row, changing its status
         * and writing it back happen as one step.
         */
        internal val dbLock = Any()

        /**
         * Looks up the database instance again on every access rather than caching the DAO.
         */
        val fileUploadDao
            get() = AppRoomDatabase.getInstance(AppContext.context).lookupDao()

        // Upload record states in file_uploads.status (failed 0, success 2, as other writers of
        // that table use them).
        const val STATUS_UPLOAD_FAILURE = 0
        /**
         * Marks a row claimed by a running pipeline; query() answers Waiting for it instead of
         * starting a second run.
         */
        const val STATUS_UPLOADING = 1
        const val STATUS_UPLOAD_FINISH = 2
    }

    /**
     * Decides whether the caller may run the pipeline for key, and returns the row it acted on.
     * Missing or failed rows are claimed by setting them to uploading and return ToNextStep.
     * Uploading rows return Waiting, finished rows return FINISH. Any other status returns
     * ToNextStep with its status untouched.
     */
    fun query(
        key: String = param.key,
        sourceFilePath: String = param.mediaFilePath,
        isClickResend: Boolean = false,
        isNewPeek: Boolean = false,
        keyList: List<String> = ArrayList()
    ): QueryResult {
        synchronized(dbLock) {
            LogUtil.info(TAG, "query()---   key = $key isClickResend = $isClickResend")
            if (isClickResend) {
                if (isNewPeek) {
                    // For a new peek only the keys in keyList are reset. key itself is reset only
                    // if it appears in that list.
                    if (keyList.isNotEmpty()) {
                        for (keyInfo in keyList) {
                            fileUploadDao.findById(keyInfo)?.also {
                                if (it.status == STATUS_UPLOADING) {
                                    it.status = STATUS_UPLOAD_FAILURE
                                    fileUploadDao.insertOrUpdate(it)
                                    LogUtil.info(TAG, "query()---   isNewPeek STATUS_UPLOADING change to STATUS_UPLOAD_FAILURE")
                                }
                            }
                        }
                    }
                } else {
                    fileUploadDao.findById(key)?.also {
                        if (it.status == STATUS_UPLOADING) {
                            it.status = STATUS_UPLOAD_FAILURE
                            fileUploadDao.insertOrUpdate(it)
                            LogUtil.info(TAG, "query()---   STATUS_UPLOADING change to STATUS_UPLOAD_FAILURE")
                        }
                    }
                }
            }
            // Read again after any reset above, so the branch below sees the updated status.
            val fileInDB = fileUploadDao.findById(key)
            if (fileInDB != null) {
                val oldStatus = fileInDB.status
                if (STATUS_UPLOAD_FAILURE == oldStatus) {   //上传失败:0   成功:2
                    LogUtil.info(TAG, "query()---   STATUS_UPLOAD_FAILURE ")
                    // The reclaimed row takes the current path and media type, replacing whatever
                    // the failed attempt stored.
                    fileInDB.key = key
                    fileInDB.sourceFilePath = sourceFilePath
                    fileInDB.mediaType = param.mediaType
                    fileInDB.status = STATUS_UPLOADING
                    fileUploadDao.insertOrUpdate(fileInDB)
                    return QueryResult(PeekProcessorState.ToNextStep, fileInDB)
                } else if (STATUS_UPLOADING == oldStatus) {
                    LogUtil.info(TAG, "query()---   STATUS_UPLOADING ")
                    return QueryResult(PeekProcessorState.Waiting, fileInDB)
                } else if (STATUS_UPLOAD_FINISH == oldStatus) {
                    LogUtil.info(TAG, "query()---   STATUS_UPLOAD_FINISH ")
                    return QueryResult(PeekProcessorState.FINISH, fileInDB)
                } else {
                    LogUtil.info(TAG, "query()---   last else ToNextStep")
                    return QueryResult(PeekProcessorState.ToNextStep, fileInDB)
                }
            } else {
                LogUtil.info(TAG, "query()---   fileInDB = null ")
                // A fresh row starts with empty output path and server keys. compound() fills
                // outputFilePath and md5 later.
                val fileUpload = FileUpload()
                fileUpload.key = key
                fileUpload.sourceFilePath = sourceFilePath
                fileUpload.mediaType = param.mediaType
                fileUpload.status = STATUS_UPLOADING
                fileUpload.outputFilePath = ""
                fileUpload.mediaKeyServer = ""
                fileUpload.audioKeyServer = ""
                fileUpload.previewKeyServer = ""
                fileUpload.bgmKeyServer = ""
                fileUploadDao.insertOrUpdate(fileUpload)
                return QueryResult(PeekProcessorState.ToNextStep, fileUpload)
            }
        }
    }

    /**
     * Marks the row for param.key as failed so the next query() retries it. update() leaves a
     * missing row missing. Errors are logged and not rethrown.
     */
    fun handleUploadException() {
        try {
            synchronized(dbLock) {
                val fileUpload = fileUploadDao.findById(param.key)
                fileUpload?.also {
                    it.key = param.key
                    it.sourceFilePath = param.mediaFilePath
                    it.mediaType = param.mediaType
                    it.status = STATUS_UPLOAD_FAILURE
                    fileUploadDao.update(it)
                }
            }
        } catch (t: Throwable) {
            CacheErrorLogger.logError(t, "handleUploadException()---    Exception = ", TAG)
        }
    }

    /**
     * Picks the file to upload by media type. On success it stores that path and its MD5 on the
     * row and returns the path. If video compression fails it marks the row failed and returns an
     * empty path. AUDIO, MEDIA_NEW_PEEK and unknown types keep the source path unchanged.
     */
    fun compound(
        key: String = param.key,
        sourceMediaFilePath: String = param.mediaFilePath,
        isResend: Boolean = false
    ): CompoundResult {
        var compoundMediaFilePath: String = sourceMediaFilePath
        var isSuccess = true
        when(param.mediaType) {
            MediaType.AUDIO.value -> {
                LogUtil.info(TAG, "compound()---  AUDIO")
            }
            // GIFs are copied unchanged under a timestamped name that keeps the extension.
            // Example: a.gif becomes imageDir/Image_<millis>.gif. The listener returning false
            // keeps an existing destination file rather than replacing it.
            MediaType.IMAGE_GIF.value -> {
                //不进行处理
                val file = File(sourceMediaFilePath)
                var path = AppEnvConfig.imageDir
                if (!path.exists()) {
                    path.mkdirs()
                }
                compoundMediaFilePath =
                    path.absolutePath + File.separator + "Image_" + System.currentTimeMillis() + "." + file.extension
                BlankjFileUtils.copy(file, File(compoundMediaFilePath)) { _, _ -> false }
            }
            MediaType.IMAGE.value -> {
                val file = File(sourceMediaFilePath)
                var path = AppEnvConfig.imageDir
                if (!path.exists()) {
                    path.mkdirs()
                }
                val fileSize: Long = file.length()
                LogUtil.info(TAG, "compound()---  图片压缩之前的大小  " + fileSize)
                //大于500KB的需要压缩
                if (fileSize > 500 * 1024) {
                    val compressedFiles =
                        Luban.with(AppContext.context).load(sourceMediaFilePath)
                            .ignoreBy(500).setTargetDir(path.absolutePath).get()
                    if (compressedFiles.size > 0) {
                        LogUtil.info(TAG, "compound()---  图片压缩之后的大小 path = " + compressedFiles[0].absolutePath)
                    }
                    if (compressedFiles.isNotEmpty()) {
                        LogUtil.info(TAG, "compound()---  上传 压缩图片  " + compressedFiles[0].absoluteFile.length() + " Byte")
                        // If Luban returns no file, the path stays at the source file outside
                        // imageDir.
                        compoundMediaFilePath = compressedFiles[0].absolutePath
                    }
                    LogUtil.info(TAG, "compound()---  IMAGE")
                } else {
                    compoundMediaFilePath =
                        path.absolutePath + File.separator + "Image_" + System.currentTimeMillis() + "." + file.extension
                    BlankjFileUtils.copy(file, File(compoundMediaFilePath)) { _, _ -> false }
                }
            }
            // Snapshots are always copied, never compressed, whatever their size.
            MediaType.IMAGE_SNAP.value -> {
                val file = File(sourceMediaFilePath)
                var path = AppEnvConfig.imageDir
                if (!path.exists()) {
                    path.mkdirs()
                }
                compoundMediaFilePath =
                    path.absolutePath + File.separator + "Image_" + System.currentTimeMillis() + "." + file.extension
                BlankjFileUtils.copy(file, File(compoundMediaFilePath)) { _, _ -> false }
                LogUtil.info(TAG, "compound()---  IMAGE_SNAP  compoundMediaFilePath =  " + compoundMediaFilePath)
            }
            MediaType.VIDEO_NO_COMPRESS.value -> {
                val file = File(sourceMediaFilePath)
                var path = AppEnvConfig.videoDir
                if (!path.exists()) {
                    path.mkdirs()
                }
                // The name always ends in .mp4, whatever the source extension.
                val destFile = File(path.toString() + "/video_" + System.currentTimeMillis() + ".mp4")
                BlankjFileUtils.copy(file, destFile) { _, _ -> false }
                compoundMediaFilePath = destFile.absolutePath
                LogUtil.info(TAG, "compound()---  VIDEO_NO_COMPRESS  mediaFilePath =  " + sourceMediaFilePath + "  destFile = " + destFile)
            }
            MediaType.VIDEO.value -> {
                val file = File(sourceMediaFilePath)
                val fileSize: Long = file.length()
                var path = AppEnvConfig.videoDir
                if (!path.exists()) {
                    path.mkdirs()
                }
                val destFile = File(path.toString() + "/video_" + System.currentTimeMillis() + ".mp4")
                LogUtil.info(TAG, "compound()---  VIDEO  压缩前的大小  " + fileSize + " ")
                // Same 512000-byte threshold as images. Smaller videos are copied as they are.
                if (fileSize > 500 * 1024) {
                    // The destination is created in advance where possible; any error creating it
                    // is ignored here.
                    runCatching {
                        if (destFile.exists() == false) {
                            destFile.createNewFile()
                        }
                    }
                    val  flag =  AtomicBoolean(false)
                    // Starts with no permits, so acquire() blocks this thread until one of the two
                    // callbacks releases. flag carries which callback ran.
                    val semaphore = Semaphore(0)
                    LogUtil.info(TAG, "compound()---  VIDEO  mediaFilePath =  " + sourceMediaFilePath + "  destFile = " + destFile)
                    compressVideo(fileSize, Uri.parse(sourceMediaFilePath), destFile.path, onSuccess = {
                        LogUtil.info(TAG, "compound()---  VIDEO 压缩成功")
                        flag.set(true)
                        semaphore.release()
                    }, onFailure = {
                        LogUtil.info(TAG, "compound()---  VIDEO 压缩失败 ")
                        flag.set(false)
                        semaphore.release()
                    })

                    try {
                        semaphore.acquire()
                    } catch (e: InterruptedException) {
                        flag.set(false)
                    }
                    LogUtil.info(TAG, "compound()---  VIDEO 压缩完成，继续下一步 压缩后大小： " + destFile.length())
                    // On failure the path is cleared. The row is then marked failed below, so
                    // query() will retry it.
                    if (!flag.get()) {
                        compoundMediaFilePath = ""
                        isSuccess = false
                    } else {
                        compoundMediaFilePath = destFile.absolutePath
                        isSuccess = true
                    }
                } else {
                    LogUtil.info(TAG, "compound()---   VIDEO 不用压缩，继续下一步")
                    BlankjFileUtils.copy(file, destFile) { _, _ -> false }
                    compoundMediaFilePath = destFile.absolutePath
                }
            }
            MediaType.MEDIA_NEW_PEEK.value -> {
                LogUtil.info(TAG, "compound()---  MEDIA_NEW_PEEK  compoundMediaFilePath =  " + compoundMediaFilePath)
            }
            else -> {
                compoundMediaFilePath = sourceMediaFilePath
                LogUtil.info(TAG, "compound()---  other unknown media")
            }
        }
        // The MD5 is taken from the chosen output file, which is the source file itself for types
        // that were not copied.
        if (isSuccess) {
            val fileUpload = fileUploadDao.findById(key)
            fileUpload?.also {
                it.outputFilePath = compoundMediaFilePath
                it.md5 = FileUtils.getFileMD5(compoundMediaFilePath).also {
                    LogUtil.info(TAG, "query()---   md5 = $it")
                }
                fileUploadDao.update(it)
            }
        } else {
            val fileUpload = fileUploadDao.findById(key)
            fileUpload?.also {
                it.status = STATUS_UPLOAD_FAILURE
                fileUploadDao.update(it)
            }
        }
        // Only a failed video compression returns an empty path.
        return if (isSuccess) {
            CompoundResult(compoundMediaFilePath)
        } else {
            CompoundResult("")
        }
    }

    /**
     * Blocks the calling thread with runBlocking until the closure, built from the resend flag,
     * output path, this processor and key, completes with a PeekUploadResult.
     */
    fun upload(outputMediaFilePath: String, paramKey: String = param.key, isResend: Boolean = false): PeekUploadResult =
        runBlocking(block = PeekFileProcessorUploadClosure(isResend, outputMediaFilePath, this, paramKey))

}
