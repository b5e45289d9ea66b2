/*
 * Callback that runs LoadImageDelegate.loadLargeImage for the delegate it holds.
 */
package com.maverick.common.picture.delegate

internal class LoadImageDelegateLoadHttpBigImageOnResourceReadyClosure1x2(private val target: LoadImageDelegate) : () -> Unit {
    override fun invoke() {
        LoadImageDelegate.loadLargeImage(target)
    }
}
