/*
 * Deferred task that blurs the drawable's bitmap with the fast blur policy at scale 3; no work
 * happens until invoke is called.
 */
package com.maverick.common.chat.delegate

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.util.EasyBlur

internal class ChatMediaDelegateShowVideoCoverThumbOnResourceReadyClosure1x1(private val bitmapDrawable: BitmapDrawable) : () -> Bitmap {

    override fun invoke(): Bitmap {
        return bitmapDrawable.bitmap.blur(scale = 3, policy = EasyBlur.BlurPolicy.FAST_BLUR)
    }
}
