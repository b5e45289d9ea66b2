/*
 * Runs one upload of the processed media file as a suspend function value, then writes the outcome
 * to the upload table while holding PeekFileProcessor.dbLock. It picks a progress-reporting
 * callback or an empty one, and it turns a thrown error into a result with code -6. A failed
 * upload sets the row's status to 0. A successful one sets status 2 and stores the server file
 * path, key and upload time. The returned PeekUploadResult holds the real source result; the
 * audio, preview and bgm slots are filled with code-200 results.
 */
package com.maverick.mtask

import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.EmptyUploadCallback
import com.maverick.base.upload.UploadCallback
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.LogUtil
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope

// Uploads the output media file and stores the outcome in the upload table.
internal class PeekFileProcessorUploadClosure(
    private val updateProgress: Boolean,
    private val outputMediaFilePath: String,
    private val processor: PeekFileProcessor,
    private val paramKey: String,
) : suspend (CoroutineScope) -> PeekUploadResult {

    override suspend fun invoke(scope: CoroutineScope): PeekUploadResult {
        // The same reference goes to PeekFileProgressHandler, so its progress work can see when
        // the upload has returned.
        val finish = AtomicReference<Boolean?>(false)
        val lastProgressUpdateTime = AtomicReference<Long?>(0L)
        // Seeded with the current time before the upload starts, replacing the initial 0.
        lastProgressUpdateTime.set(System.currentTimeMillis())

        val sourceResult = try {
            val uploadCallback: UploadCallback = if (updateProgress) {
                PeekFileProgressHandler(finish, lastProgressUpdateTime, processor, paramKey)
            } else {
                EmptyUploadCallback()
            }
            LogUtil.info("PeekFileProcessor", "upload()---  upload mediaFile: $outputMediaFilePath ")
            FileUploadModule.service.upload(outputMediaFilePath, uploadCallback, fileName = "")
        } catch (e: Throwable) {
            processor.handleUploadException()
            UploadResult(outputMediaFilePath, "", -6, "Upload exception: ${e.message}")
        }

        // Set on both the normal and the exception path, once the upload call has returned.
        finish.set(true)

        val previewResult = UploadResult("", "", 200, "")
        val audioResult = UploadResult("", "", 200, "")
        val bgmResult = UploadResult("", "", 200, "")

        if (!sourceResult.isSuccess()) {
            LogUtil.debugWithTag(
                "PeekFileProcessor",
                "文件上传失败：filePath: ${sourceResult.filePath}, errorCode: ${sourceResult.code}, errorMsg: ${sourceResult.message}"
            )
            // Only an existing row is updated. If findById returns null, nothing is written.
            synchronized(PeekFileProcessor.dbLock) {
                val fileUploadDao = PeekFileProcessor.fileUploadDao
                val mediaFile = fileUploadDao.findById(paramKey)
                // Status 0 is written here, and the output path and server key are left as they
                // were.
                mediaFile?.apply {
                    this.key = paramKey
                    this.sourceFilePath = processor.param.mediaFilePath
                    this.mediaType = processor.param.mediaType
                    this.status = 0
                    fileUploadDao.update(this)
                }
            }
        } else {
            LogUtil.info(
                "PeekFileProcessor",
                "upload()---  文件上传完成：" +
                    "filePath: ${sourceResult.filePath}, errorCode: ${sourceResult.code}, errorMsg: ${sourceResult.message}"
            )

            synchronized(PeekFileProcessor.dbLock) {
                val fileUploadDao = PeekFileProcessor.fileUploadDao
                val mediaFile = fileUploadDao.findById(paramKey)
                mediaFile?.apply {
                    this.key = paramKey
                    this.sourceFilePath = processor.param.mediaFilePath
                    this.mediaType = processor.param.mediaType
                    // Status 2 marks the row as uploaded. The output path and server key come from
                    // the source result.
                    this.status = 2
                    this.outputFilePath = sourceResult.filePath
                    this.mediaKeyServer = sourceResult.key

                    val currentTimeMillis = System.currentTimeMillis()
                    this@apply.uploadAt = currentTimeMillis
                    fileUploadDao.update(this)
                }
            }
        }

        // Argument order follows the constructor: source, audio, preview, bgm.
        return PeekUploadResult(sourceResult, audioResult, previewResult, bgmResult)
    }
}
