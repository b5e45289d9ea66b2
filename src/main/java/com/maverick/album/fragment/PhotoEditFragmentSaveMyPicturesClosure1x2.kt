/*
 * Error callback that ignores the Throwable and shows the fragment's toast_insta_disconnect_fail
 * string as a toast.
 */
package com.maverick.album.fragment

import com.maverick.lobby.R
import toast.ToastUtils

internal class PhotoEditFragmentSaveMyPicturesClosure1x2 constructor(private val fragment: PhotoEditFragment) :
    (Throwable) -> Unit {
    override fun invoke(t: Throwable) {
        ToastUtils.showToast(fragment.context, fragment.getString(R.string.toast_insta_disconnect_fail))
    }
}
