package com.maverick.common.chat.delegate

import android.graphics.drawable.BitmapDrawable
import com.maverick.base.kotlin_ext.blur
import com.maverick.base.util.EasyBlur

internal class ChatMediaDelegateShowVideoCoverThumbOnResourceReadyClosure1x1(private val bitmapDrawable: BitmapDrawable) : Function0<Any> {

    override fun invoke(): Any {
        // Blurs the video cover's bitmap with scale 3 and the fast blur policy.
        return bitmapDrawable.bitmap.blur(scale = 3, policy = EasyBlur.BlurPolicy.FAST_BLUR)
    }
}
