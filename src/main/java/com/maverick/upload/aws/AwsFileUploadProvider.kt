/*
 * Uploads a local file to S3 and blocks the calling thread until the transfer ends or 120 seconds
 * pass, then reports the outcome as an UploadResult. The object key is the given server name, or
 * else one built by keyGenerator plus the file's extension, and a MIME type from
 * FileMimeTypeResolver goes into the metadata. AwsUploadHolder starts the transfer, and an
 * UploadTransferListener fills shared success and error refs, then releases a semaphore that this
 * method waits on.
 */
package com.maverick.upload.aws

import android.content.Context
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.amazonaws.services.s3.model.ObjectMetadata
import com.blankj.utilcode.util.FileUtils
import com.maverick.base.proto.LobbyProto
import com.maverick.base.upload.IFileUploadProvider
import com.maverick.base.upload.UploadCallback
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import java.util.concurrent.Semaphore
import java.util.concurrent.TimeUnit
import kotlin.jvm.internal.Ref
import retrofit2.Response

@Route(path = "/upload/service")
class AwsFileUploadProvider : IFileUploadProvider {
    override fun init(context: Context?) {
    }

    override fun uploadFile(
        filePath: String,
        callback: UploadCallback?,
        getSign: () -> Response<LobbyProto.SignPB>,
        fileNameInServ: String,
        keyGenerator: (String) -> String
    ): UploadResult {
        val extInFilePath = FileUtils.getFileExtension(filePath)
        var keyInServer = fileNameInServ
        // With an empty fileNameInServ, path /a/b.mp4 and a generator giving "x" yield key
        // "x.mp4"; a path with no extension yields just "x".
        if (TextUtils.isEmpty(fileNameInServ)) {
            keyInServer = if (!TextUtils.isEmpty(extInFilePath)) {
                "${keyGenerator.invoke(filePath)}.$extInFilePath"
            } else {
                keyGenerator.invoke(filePath)
            }
        }
        LogUtil.info("FileUploadAws - RekognitionDelegate","upload()---   keyInServer = $keyInServer")
        val startTime = System.currentTimeMillis()
        // Starts with zero permits, so tryAcquire below waits until the listener releases one on a
        // final state.
        val done = Semaphore(0)
        val success = Ref.BooleanRef()
        val errorMessage: Ref.ObjectRef<String> = Ref.ObjectRef()
        errorMessage.element = ""
        try {
            val metadata = ObjectMetadata()
            // An empty type leaves the metadata content type unset.
            val fileType: String = FileMimeTypeResolver.getMimeType(filePath)
            if (fileType.isNotBlank()) {
                metadata.contentType = fileType
            }
            val context = AppContext.getContext()
            AwsUploadHolder.upload(context, filePath,keyInServer,
                metadata, UploadTransferListener(callback,keyInServer,success,done,errorMessage))
            // Block until the transfer listener reports a final state, at most 120 seconds
            try {
                // A timeout or an interrupt is only logged; the result then rests on what success
                // holds at this moment, false unless the listener has already reported completion.
                val done1 = done.tryAcquire(120, TimeUnit.SECONDS)
                if (!done1) {
                    LogUtil.debugWithTag("PeekFileProcessor", "超时取消上传")
                }
            } catch (e: Throwable) {
                LogUtil.debugWithTag("PeekFileProcessor", "上传线程被中断： ${e.message}")
            }
            return if (success.element) {
                LogUtil.debugWithTag("PeekFileProcessor",
                    "文件上传总共消耗时间: ${(System.currentTimeMillis() - startTime) / 1000.0}"
                )
                UploadResult(
                    filePath,
                    keyInServer,
                    HTTP_OK,
                    "Success"
                )
            } else {
                // The error text comes from the listener's onError and stays empty when the
                // failure was a FAILED or CANCELED state or a timeout.
                UploadResult(
                    filePath,
                    keyInServer,
                    HTTP_UPLOAD_FILE_QINIU_ERROR,
                    "Upload file to QN failed, errorMsg from server: ${errorMessage.element}"
                )
            }
        } catch (e: Throwable) {
            // Reached if setup throws, for example when the transfer client cannot be built from
            // its configuration or the upload call itself fails.
            return UploadResult(
                filePath,
                keyInServer,
                HTTP_UPLOAD_FILE_OTHER_ERROR,
                "Upload exception: ${e.localizedMessage}"
            )
        }
    }

    companion object{
        private const val HTTP_OK = 200
        // 上传发生错误时的错误码
        private const val HTTP_UPLOAD_FILE_OTHER_ERROR = -5
        // 上传发生错误时的错误码
        private const val HTTP_UPLOAD_FILE_QINIU_ERROR = -4
    }
}
