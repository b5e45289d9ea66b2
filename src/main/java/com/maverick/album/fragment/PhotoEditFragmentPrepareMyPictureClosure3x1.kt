/*
 * Uploads the file at localPath and, on success, appends the returned server key to the user's
 * saved picture list before reporting back. The new list is saved through the fragment's
 * uploadSelfPictures. That call's success path passes the path and upload result to onSuccess,
 * while its failure paths dismiss the loading dialog and show a toast. A failed upload calls
 * onFailed on the Main dispatcher instead. The upload result is returned in both cases.
 */
package com.maverick.album.fragment

import com.maverick.base.modules.FileUploadModule
import com.maverick.base.upload.UPLOAD_BIZ_NAME
import com.maverick.base.upload.UploadResult
import com.maverick.base.util.LogUtil
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import toast.ToastUtils

internal class PhotoEditFragmentPrepareMyPictureClosure3x1 constructor(
    private val localPath: String,
    private val fragment: PhotoEditFragment,
    private val onSuccess: (localPath: String, result: UploadResult) -> Unit,
    private val onFailed: (UploadResult) -> Unit
) : suspend (CoroutineScope) -> UploadResult {
    override suspend fun invoke(scope: CoroutineScope): UploadResult {
        val result = FileUploadModule.service.upload(
            localPath,
            bizName = UPLOAD_BIZ_NAME,
            key = ""
        )

        if (result.isSuccess()) {
            LogUtil.info(
                fragment.tagName,
                "上传成功 keyInServer = " + result.key + "file.toString() = " + localPath
            )
            val selfPictures = fragment.mediaEditAdapter.getSelfPictures()
            // A blank list yields just the new key; otherwise the key follows a comma, so "k1,k2"
            // plus key "k3" gives "k1,k2,k3".
            val pictures = if (selfPictures.isBlank()) {
                result.key!!
            } else {
                "$selfPictures,${result.key}"
            }

            // Save the picture list with the uploaded one appended
            fragment.uploadSelfPictures(pictures, {
                onSuccess.invoke(localPath, result)
            }, { message: String ->

                fragment.loadingDialog.dismiss()
                ToastUtils.showToast(fragment.context, message)
            }, {
                fragment.loadingDialog.dismiss()
                ToastUtils.showToast(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
            })
        } else {
            withContext(Dispatchers.Main) { onFailed.invoke(result) }
        }

        return result
    }
}
