/*
 * Draws a string's first letter into a square bitmap by inflating a layout, filling its text view
 * and rendering it off-screen. The cache map sits alongside as a shared string-to-string table.
 */
package video.playback

import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.maverick.base.kotlin_ext.dipToPxRounded
import com.maverick.base.kotlin_ext.toBitmap
import com.maverick.base.util.AppContext
import com.maverick.base.util.StringUtils
import com.maverick.lobby.R

object GuestPhotoCache {
    @JvmField
    val cache = hashMapOf<String, String>()

    @JvmStatic
    fun String.renderFirstLetterBitmap(): Bitmap {

        // Inflated with a null parent, so the view is measured only by the exact specs below.
        val root =  LayoutInflater.from(AppContext.getContext()).inflate(R.layout.layout_catch_up_user_nickname_first_letter,null)
        root.findViewById<TextView>(R.id.textFirstLetter).text =StringUtils.firstLetter(this)
        // Both sides are forced to 96dp, converted to whole pixels.
        root.measure(View.MeasureSpec.makeMeasureSpec(dipToPxRounded(96), View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(dipToPxRounded(96), View.MeasureSpec.EXACTLY))
        // Layout must run after measure, or the view has zero bounds and renders nothing.
        root.layout(0,0,root.measuredWidth,root.measuredHeight)
        return root.toBitmap()
    }
}
