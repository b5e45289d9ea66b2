/*
 * Builds the speaker bitmap on each invoke by running the drawable's bitmap through process with
 * radius 3.
 */
package com.maverick.room_ui.widget

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.maverick.base.kotlin_ext.process

class SpeakerBitmapLambda(val bitmapDrawable: BitmapDrawable) : Function0<Bitmap> {
    override fun invoke(): Bitmap {
        var bitmap = bitmapDrawable.bitmap
        bitmap = bitmap.process(radius = 3)
        return bitmap
    }
}
