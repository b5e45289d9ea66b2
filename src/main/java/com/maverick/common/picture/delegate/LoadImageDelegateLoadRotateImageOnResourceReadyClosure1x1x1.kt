/*
 * Callback that takes a rotated image file and shows it in the view's imagePreview LargeImageView
 * through a FileImageSource.
 */
package com.maverick.common.picture.delegate

import android.view.View
import com.maverick.common.picture.largeimage.LargeImageView
import com.maverick.lobby.R
import com.maverick.common.picture.largeimage.FileImageSource
import java.io.File

internal class LoadImageDelegateLoadRotateImageOnResourceReadyClosure1x1x1(private val view: View) : (File) -> Unit {
    override fun invoke(rotateFile: File) {
        view.findViewById<LargeImageView>(R.id.imagePreview).setImage(
                FileImageSource(rotateFile)
        )
    }
}
