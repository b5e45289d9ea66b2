package com.maverick.common.chat.delegate

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.maverick.base.kotlin_ext.BitmapExt

class ChatPeekMediaDelegateShowVideoCoverThumbOnResourceReadyClosure1x1(val bitmapDrawable : BitmapDrawable) : () -> Bitmap {
    /**
     * @return Bitmap
     */
    override fun invoke(): Bitmap {
        val bitmap: Bitmap = bitmapDrawable.bitmap
        // Works on the drawable's own bitmap; the result is passed straight back to the caller.
        return BitmapExt.processBitmap(bitmap, 0, 3, null, 5)
    }
}
