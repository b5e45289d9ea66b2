/*
 * Coroutine body that uploads a file for GroupHeadChangeAct while the activity's progress dialog
 * is shown. The upload runs on IO. On success, a second closure is launched with the server key to
 * tell the server about the new group head, and the local file is deleted in a background scope. A
 * failed upload ends the activity through showErrorAndFinish.
 */
package com.maverick.custombg.activity

import android.text.TextUtils
import com.maverick.base.kotlin_ext.backgroundScope
import com.maverick.base.kotlin_ext.requestScope
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.UploadResult
import com.maverick.base.upload.uploadFileUrl
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class GroupHeadChangeActGetUpPicSignClosure(
    private val act: GroupHeadChangeAct,
    private val file: File
) : suspend CoroutineScope.() -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // This check stops the dialog from being shown a second time if it is already visible.
        if (!act.progressDialog.isShowing) {
            act.progressDialog.show()
        }
        val uploadResult: UploadResult = withContext(Dispatchers.IO) {
            FileUploadModule.getService().compressUploadFile(
                file.toString(),
                fileUrl = uploadFileUrl,
                extra = "",
            ).apply {
                if (isSuccess()) {
                    LogUtil.info(act.tag, "上传成功 keyInServer = $keyInServer" + "file.toString() = $file")
                    //根据key通知服务器更新群头像
                    if (!TextUtils.isEmpty(keyInServer)) {
                        requestScope().launch(
                            block = GroupHeadChangeActToldSeverUpdateGroupHeadClosure(act, keyInServer)
                        )
                    }
                    //删除上传的本地文件
                    backgroundScope().launch {
                        AppFileStorage.dl(file.absolutePath)
                    }
                } else {
                    LogUtil.info(act.tag, "上传失败")
                }
            }
        }
        // Back on the caller's context, so the activity's views can be changed here.
        if (!uploadResult.isSuccess()) {
            act.showErrorAndFinish("Get sign null")
        }
    }
}
