/*
 * Immutable event value that holds one Bitmap as the crop result.
 */
package app.crop

import android.graphics.Bitmap

data class CropImageResultEvent(val cropResult: Bitmap)
