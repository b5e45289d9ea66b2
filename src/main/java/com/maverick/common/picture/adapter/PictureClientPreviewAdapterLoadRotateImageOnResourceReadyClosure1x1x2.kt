/*
 * No-argument callback that decodes the adapter's current imageUrl again through scaleImageLoader.
 */
package com.maverick.common.picture.adapter

internal class PictureClientPreviewAdapterLoadRotateImageOnResourceReadyClosure1x1x2(private val adapter: PictureClientPreviewAdapter) :
    () -> Unit {
    override fun invoke() {
        adapter.scaleImageLoader()
    }
}
