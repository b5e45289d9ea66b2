package texts

import android.graphics.Rect
import android.widget.TextView

/**
 * The bounds the view's current text takes when drawn on one line with the view's paint, so its
 * width can be compared with the room the text has.
 */
fun TextView.getBounds(): Rect {
    val value = text?.toString() ?: ""
    val rect = Rect()
    paint.getTextBounds(value, 0, value.length, rect)
    return rect
}
