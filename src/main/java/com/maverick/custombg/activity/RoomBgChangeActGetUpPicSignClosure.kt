/*
 * Uploads a cropped background file and starts the matching server update. When invoked, it shows
 * the activity's progress dialog and uploads on the IO dispatcher. On success it launches the
 * group update closure in the main scope when comeFrom is 1, or the room update closure otherwise,
 * then deletes the local file in the background. On a failed upload it closes the activity with a
 * message.
 */
package com.maverick.custombg.activity

import android.text.TextUtils
import com.maverick.base.kotlin_ext.ioScope
import com.maverick.base.kotlin_ext.mainScope
import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.DEFAULT_UPLOAD_TYPE
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.AppFileStorage
import com.maverick.base.util.LogUtil
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.io.File

class RoomBgChangeActGetUpPicSignClosure(
    private val activity: RoomBgChangeAct,
    private val file: File
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Checking isShowing keeps a repeated invocation from calling show() on a dialog already
        // on screen.
        if (!activity.progressDialog.isShowing) {
            activity.progressDialog.show()
        }
        // Carries the upload result out of the IO block, so the failure check runs back in the
        // caller's context.
        var uploadResult: UploadResult? = null
        withContext(Dispatchers.IO) {
            val fileInfo = FileUploadModule.getService()
                .upload(file.toString(), uploadType = DEFAULT_UPLOAD_TYPE, fileKey = "")
            if (fileInfo.isSuccess()) {
                LogUtil.info(activity.tag, "上传成功 keyInServer = ${fileInfo.keyInServer}" + "file.toString() = " + file)
                if (activity.comeFrom == 1) {
                    val photoUrl = fileInfo.keyInServer
                    // An empty key launches no update, and since the upload succeeded the activity
                    // is not finished here either.
                    if (!TextUtils.isEmpty(photoUrl)) {
                        mainScope().launch(block = RoomBgChangeActToldSeverUpdateGroupBgClosure(activity, photoUrl))
                    }
                } else {
                    //上传成功后通知服务器更新背景
                    val photoUrl = fileInfo.keyInServer
                    if (!TextUtils.isEmpty(photoUrl)) {
                        mainScope().launch(block = RoomBgChangeActToldSeverUpdateRoomBgClosure(photoUrl, activity))
                    }

                }

                // The deletion is launched on its own and not awaited; it runs for both update
                // paths once the upload succeeds.
                ioScope().launch {
                    AppFileStorage.deleteFile(file.absolutePath)
                }

            } else {
                LogUtil.info(activity.tag, "上传失败")
            }
            uploadResult = fileInfo
        }
        // Only a failed upload finishes the activity here; after a success this closure leaves it
        // open.
        if (!uploadResult?.isSuccess()!!) {
            activity.finishWithMessage("Get QN sign null")
        }
    }
}
