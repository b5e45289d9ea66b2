/*
 * Handles deleting one of the user's own pictures by saving the picture list without it. Only when
 * that save succeeds is the adapter changed and a new DeleteMyPictureEvent posted on RxBus; either
 * failure callback only dismisses the loading dialog and shows a toast.
 */
package com.maverick.album.fragment

import androidx.lifecycle.lifecycleScope
import com.maverick.base.thirdparty.RxBus
import com.maverick.lobby.R
import pictures.DeleteMyPictureEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import media.edit.MediaToEdit
import toast.ToastUtils

internal class PhotoEditFragmentOnDeleteMyPictureClosure1x1x1 constructor(
    private val fragment: PhotoEditFragment,
    private val event: DeleteMyPictureEvent
) : () -> Unit {
    override fun invoke() {
        fragment.loadingDialog.show()
        val mediaDeleted = event.deleteMedia
        // The list is read before the coroutine starts, so the saved list reflects the adapter as
        // it was when the event arrived.
        val selfPictures = fragment.mediaEditAdapter.getSelfPicturesWithout(mediaDeleted.key)
        fragment.lifecycleScope.launch(Dispatchers.IO) {
            // Save the picture list without the deleted one
            fragment.uploadSelfPictures(selfPictures, {
                fragment.loadingDialog.dismiss()
                fragment.mediaEditAdapter.operations.removeItem(mediaDeleted)
                // A blank MediaToEdit is appended after the deleted item is removed.
                fragment.mediaEditAdapter.addItems(listOf(MediaToEdit()))
                // Items with blank keys are dropped, which leaves out the blank MediaToEdit
                // appended just above.
                val strings = fragment.mediaEditAdapter.items.filter { mediaToEdit -> !mediaToEdit.key.isBlank() }
                RxBus.getInstance().subject.onNext(DeleteMyPictureEvent(deleteMedia = mediaDeleted, images = strings))

            }, { message: String ->

                fragment.loadingDialog.dismiss()
                ToastUtils.showToast(fragment.context, message)
            }, {
                fragment.loadingDialog.dismiss()
                ToastUtils.showToast(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
            })
        }
    }
}
