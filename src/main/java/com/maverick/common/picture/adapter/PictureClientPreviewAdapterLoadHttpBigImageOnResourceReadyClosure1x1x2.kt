/*
 * No-argument callback that reruns the adapter's scaleImageLoader on its current imageUrl.
 */
package com.maverick.common.picture.adapter

internal class PictureClientPreviewAdapterLoadHttpBigImageOnResourceReadyClosure1x1x2(private val adapter: PictureClientPreviewAdapter) :
    () -> Unit {
    override fun invoke() {
        adapter.scaleImageLoader()
    }
}
