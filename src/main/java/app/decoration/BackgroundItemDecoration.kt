/*
 * Paints one shared cell background behind the whole scrollable content of a RecyclerView and adds
 * no spacing around items. The background follows scrolling, and it stops short of a trailing row
 * tagged "EmptyViewHolder".
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.lobby.R

class BackgroundItemDecoration(context: Context): RecyclerView.ItemDecoration() {
    private var background: Drawable? = context.getDrawable(R.drawable.bg_group_setting_cell)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Zero offsets leave item layout unchanged; the background only draws underneath the
        // items.
        outRect.set(0, 0, 0, 0)
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        if (background == null) return

        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        var height = 0
        // With more than one child attached, the last one is checked. If it is tagged
        // "EmptyViewHolder", its height is cut from the bottom.
        if (parent.childCount > 1) {
            val firstItem = parent.getChildAt(parent.childCount - 1)
            if (firstItem != null && firstItem.tag == "EmptyViewHolder") {
                height = firstItem.height
            }
        }
        // For example, scroll offset 300, range 2000 and an empty row of 100 give top -300 and
        // bottom 1600.
        val top = -parent.computeVerticalScrollOffset()
        val bottom = parent.computeVerticalScrollRange() - parent.computeVerticalScrollOffset() - height

        background?.setBounds(left, top, right, bottom)
        background?.draw(canvas)
    }
}
