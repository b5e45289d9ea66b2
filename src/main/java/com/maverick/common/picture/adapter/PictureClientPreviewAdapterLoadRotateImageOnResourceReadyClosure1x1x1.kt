/*
 * Callback that takes a File and puts it into the adapter's bigImageView, wrapped in a
 * FileImageSource.
 */
package com.maverick.common.picture.adapter

import com.maverick.common.picture.largeimage.FileImageSource
import java.io.File

internal class PictureClientPreviewAdapterLoadRotateImageOnResourceReadyClosure1x1x1(private val adapter: PictureClientPreviewAdapter) :
    (File) -> Unit {
    override fun invoke(file: File) {
        adapter.bigImageView.setImage(FileImageSource(file))
    }
}
