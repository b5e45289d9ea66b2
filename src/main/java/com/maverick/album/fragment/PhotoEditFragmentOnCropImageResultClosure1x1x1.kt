/*
 * Runs the upload for one cropped bitmap while a loading dialog is shown. On success, the saved
 * file fills the first slot whose url is empty. AddPictureEvent then broadcasts the new item
 * together with every item that has a non-blank key. On failure, the dialog closes and a toast is
 * shown.
 */
package com.maverick.album.fragment

import pictures.AddPictureEvent
import android.graphics.Bitmap
import android.text.TextUtils
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.upload.UploadResult
import com.maverick.lobby.R
import kotlinx.coroutines.CoroutineScope
import media.edit.MediaToEdit
import toast.ToastUtils

/**
 * Typed as a suspend function of CoroutineScope so it can serve directly as a coroutine launch
 * block.
 */
internal class PhotoEditFragmentOnCropImageResultClosure1x1x1(
    private val fragment: PhotoEditFragment,
    private val bitmap: Bitmap
) : suspend (CoroutineScope) -> Unit {

    /**
     * The scope parameter is unused. The new item takes localPath as its url and the upload
     * result's key.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        // 上传动画
        fragment.loadingDialog.show()

        // 上传流程
        fragment.prepareMyPicture(
            bitmap,
            onSuccess = { localPath: String, result: UploadResult ->
                fragment.loadingDialog.dismiss()

                val selectedMediaPosition = fragment.mediaEditAdapter.items.indexOfFirst { TextUtils.isEmpty(it.url) }
                val selectedMediaToEdit = MediaToEdit(localPath, result.key)

                fragment.mediaEditAdapter.updateItem(selectedMediaPosition, selectedMediaToEdit)

                // 广播新增的图片及当前图片列表
                val selfPictures = fragment.mediaEditAdapter.items.filter { it.key.isNotBlank() }
                RxBus.getInstance().post(AddPictureEvent(selectedMediaToEdit, selfPictures))
            },
            onFailure = { _: UploadResult ->
                fragment.loadingDialog.dismiss()
                ToastUtils.show(
                    fragment.context,
                    fragment.getString(R.string.toast_insta_disconnect_fail)
                )
            })
    }
}
