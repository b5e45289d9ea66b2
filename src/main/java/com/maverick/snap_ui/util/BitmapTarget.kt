/*
 * Glide bitmap target that turns a finished load into a SnapPhotoEntity holding the file path and
 * decoded size. Each outcome ends with onCompleted, which runs after onSuccess or onFailed, so
 * callers can use it for cleanup either way.
 */
package com.maverick.snap_ui.util

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import androidx.fragment.app.Fragment
import com.bumptech.glide.request.target.SimpleTarget
import com.maverick.picture.lib.tools.BitmapUtils
import media.SnapPhotoEntity
import com.bumptech.glide.request.transition.Transition

class BitmapTarget(
    val fragment: Fragment,
    val filePath: String,
    val onSuccess: (SnapPhotoEntity) -> Unit,
    val onCompleted: () -> Unit,
    val onFailed: () -> Unit,

    ) : SimpleTarget<Bitmap>() {
    override fun onLoadFailed(errorDrawable: Drawable?) {
        onFailed()
        onCompleted()
    }

    /**
     * Runs rotateImage on filePath first, then records the width and height of the bitmap as Glide
     * delivered it.
     */
    override fun onResourceReady(bitmap: Bitmap, transition: Transition<in Bitmap>?) {
        BitmapUtils.rotateImage(fragment.context, true, filePath)
        val photo = SnapPhotoEntity(filePath, bitmap.width, bitmap.height)
        onSuccess(photo)
        onCompleted()

    }
}
