/*
 * Callback that takes a File and shows it in the adapter's current bigImageView through a
 * FileImageSource.
 */
package com.maverick.common.picture.adapter

import com.maverick.common.picture.largeimage.FileImageSource
import java.io.File

internal class PictureClientPreviewAdapterLoadHttpBigImageOnResourceReadyClosure1x1x1(private val adapter: PictureClientPreviewAdapter) :
    (File) -> Unit {
    override fun invoke(file: File) {
        adapter.bigImageView.setImage(FileImageSource(file))
    }
}
