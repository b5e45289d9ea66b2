/*
 * Runs as a suspend block and drives the progress dialog around the upload. The upload itself runs
 * on the IO dispatcher, and the work that follows a success is handed to httpScope and ioScope so
 * this block does not wait for it. A failed upload closes the activity through finishWithMessage,
 * which also dismisses the dialog.
 */
package com.maverick.common.profile.activity

import android.text.TextUtils
import com.maverick.base.kotlin_ext.httpScope
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.UploadResult
import com.maverick.base.upload.uploadType
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import java.io.File
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

// Uploads the clipped head image, then tells the server and deletes the local file.
class HeadChangeActGetUpHeadSignClosure(
    private val act: HeadChangeAct,
    private val file: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The dialog is shown only if it is not already showing, so a repeated run does not show
        // it twice.
        if (!act.mDialog.isShowing) {
            act.mDialog.show()
        }
        // Carries the upload result out of the withContext block so that it can be checked
        // afterwards.
        val uploadResult = AtomicReference<UploadResult?>()
        withContext(Dispatchers.IO) {
            val result = FileUploadModule.service.upload(file.toString(),
                type = uploadType, extra = "")
            if (result.isSuccess()) {
                LogUtil.info(act.getTag2(), "上传成功 keyInServer = ${result.key}")
                val keyInServer = result.key
                if (!TextUtils.isEmpty(keyInServer)) {
                    httpScope().launch(block = HeadChangeActToldSeverUpdateClosure(keyInServer, act))
                }

                // The local file is deleted after any successful upload, even when the key is
                // empty.
                ioScope().launch { AppFileStorage.deleteFile(file.absolutePath) }
            } else {
                LogUtil.info(act.getTag2(), "上传失败")
            }
            uploadResult.set(result)
        }
        // This check runs only after withContext returns, so the upload has already finished.
        val sign = uploadResult.get()?.isSuccess()!!
        if (!sign) {
            act.finishWithMessage("Get sign null")
        }
    }
}
