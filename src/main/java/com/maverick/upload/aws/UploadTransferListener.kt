/*
 * Bridges S3 transfer events to the blocking uploader. Progress goes to the optional callback as a
 * fraction. Each final state writes success and the error text into the caller's refs before
 * releasing the semaphore the uploader waits on. Writing before release makes these values visible
 * to the waiting thread once it acquires.
 */
package com.maverick.upload.aws

import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState
import com.maverick.base.upload.UploadCallback
import com.maverick.base.util.LogUtil
import java.util.concurrent.Semaphore
import kotlin.jvm.internal.Ref

internal class UploadTransferListener(
    private val callback: UploadCallback?,
    private val keyInServer: String,
    private val success: Ref.BooleanRef,
    private val done: Semaphore,
    private val errorMessage: Ref.ObjectRef<String>,
) : TransferListener {
    override fun onError(id: Int, e: Exception?) {
        e?.printStackTrace()
        // A null exception leaves an empty message.
        errorMessage.element = e?.localizedMessage ?: ""
        LogUtil.debugWithTag("PeekFileProcessor", "文件上传-onError: $id -- ${errorMessage.element}")
        success.element = false
        done.release()
    }

    override fun onProgressChanged(id: Int, bytesCurrent: Long, bytesTotal: Long) {
        LogUtil.debugWithTag(
            "PeekFileProcessor",
            "文件上传-onProgressChanged: $id -- ${bytesCurrent * 1.0f / bytesTotal}"
        )
        // The division is in doubles, so bytesTotal of 0 gives NaN or infinity rather than
        // throwing; 512 of 2048 bytes reports 0.25.
        callback?.progress(keyInServer, bytesCurrent * 1.0 / bytesTotal)
    }

    /**
     * Other states, such as in progress or waiting, release nothing, so the uploader keeps
     * waiting.
     */
    override fun onStateChanged(id: Int, state: TransferState?) {
        if (state == TransferState.COMPLETED) {
            LogUtil.debugWithTag("PeekFileProcessor", "文件上传-onStateChanged: $id -- ${state.name}")
            success.element = true
            done.release()
        } else if (state == TransferState.FAILED || state == TransferState.CANCELED) {
            LogUtil.debugWithTag("PeekFileProcessor", "文件上传-onStateChanged: $id -- ${state.name}")
            success.element = false
            done.release()
        }
    }
}
