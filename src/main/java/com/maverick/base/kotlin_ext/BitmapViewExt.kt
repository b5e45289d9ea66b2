package com.maverick.base.kotlin_ext

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.view.View
import android.widget.ImageView
import java.util.WeakHashMap
import kotlin.math.max
import kotlin.math.min

/** Draws the view as it is laid out now into a new bitmap of its size (at least 1x1). */
fun View.toBitmap(): Bitmap {
    val bitmap = Bitmap.createBitmap(max(width, 1), max(height, 1), Bitmap.Config.ARGB_8888)
    draw(Canvas(bitmap))
    return bitmap
}

fun View.view2Bitmap(): Bitmap = toBitmap()

fun View.viewToBitmap(): Bitmap = toBitmap()

/** The view whose content is captured by captureBitmap: the view itself. */
fun View.toCaptureView(): View = this

/** Draws the view scaled down by [sampleSize] (1 keeps full size) into a new bitmap. */
fun View.captureBitmap(sampleSize: Int = 1): Bitmap {
    val sample = max(sampleSize, 1)
    val bitmap = Bitmap.createBitmap(max(width / sample, 1), max(height / sample, 1), Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bitmap)
    canvas.scale(1f / sample, 1f / sample)
    draw(canvas)
    return bitmap
}

/**
 * A blurred copy of the bitmap: it is first scaled down by [sampling] (also accepted as [scale]),
 * which widens the blur and makes it cheaper, then box-blurred with [radius] px in two passes
 * (horizontal, vertical). [policy] names the caller's preferred blur algorithm; this
 * implementation always uses the box blur.
 */
fun Bitmap.blur(radius: Int = 10, sampling: Int = 1, policy: Any? = null, scale: Int = sampling): Bitmap {
    val factor = max(scale, 1)
    val small = Bitmap.createScaledBitmap(this, max(width / factor, 1), max(height / factor, 1), true)
        .copy(Bitmap.Config.ARGB_8888, true)
    val w = small.width
    val h = small.height
    val pixels = IntArray(w * h)
    small.getPixels(pixels, 0, w, 0, 0, w, h)
    val r = max(radius, 1)
    boxBlurPass(pixels, w, h, r, horizontal = true)
    boxBlurPass(pixels, w, h, r, horizontal = false)
    small.setPixels(pixels, 0, w, 0, 0, w, h)
    return small
}

private fun boxBlurPass(pixels: IntArray, w: Int, h: Int, r: Int, horizontal: Boolean) {
    val lines = if (horizontal) h else w
    val length = if (horizontal) w else h
    val line = IntArray(length)
    for (l in 0 until lines) {
        for (i in 0 until length) line[i] = pixels[if (horizontal) l * w + i else i * w + l]
        var a = 0; var red = 0; var g = 0; var b = 0
        // running sums over the window [i - r, i + r], clamped to the line
        for (k in -r..r) {
            val p = line[min(max(k, 0), length - 1)]
            a += p ushr 24; red += (p shr 16) and 0xff; g += (p shr 8) and 0xff; b += p and 0xff
        }
        val size = 2 * r + 1
        for (i in 0 until length) {
            pixels[if (horizontal) l * w + i else i * w + l] =
                ((a / size) shl 24) or ((red / size) shl 16) or ((g / size) shl 8) or (b / size)
            val outP = line[min(max(i - r, 0), length - 1)]
            val inP = line[min(i + r + 1, length - 1)]
            a += (inP ushr 24) - (outP ushr 24)
            red += ((inP shr 16) and 0xff) - ((outP shr 16) and 0xff)
            g += ((inP shr 8) and 0xff) - ((outP shr 8) and 0xff)
            b += (inP and 0xff) - (outP and 0xff)
        }
    }
}

/** The blurred background of a speaker image: a blur of [radius] px. */
fun Bitmap.process(radius: Int = 10): Bitmap = blur(radius = radius)

private val imageSaturations = WeakHashMap<ImageView, Float>()

/** Colour saturation of the image: 1 is the original colours, 0 is grey. */
var ImageView.saturation: Float
    get() = imageSaturations[this] ?: 1f
    @JvmName("setSaturationValue")
    set(value) {
        imageSaturations[this] = value
        colorFilter = ColorMatrixColorFilter(ColorMatrix().apply { setSaturation(value) })
    }
