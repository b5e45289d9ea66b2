/*
 * Draws one cell background behind the run of GroupSelectUserItem rows in a list, with no item
 * offsets and no horizontal inset. onDraw uses the first attached select-user child as the anchor
 * and its height for every such row. Counts over the shared lists then extend the rectangle above
 * and below that child, so rows scrolled out of view are covered too.
 */
package app.decoration

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.maverick.common.group.viewmodel.GroupSelectUserItem
import com.maverick.common.group.viewmodel.ListItem
import com.maverick.lobby.R

/**
 * lists must follow adapter order, because child adapter positions index it directly.
 */
class SelectUserItemDecoration(context: Context, val lists: List<ListItem>): RecyclerView.ItemDecoration() {
    private var background: Drawable? = context.getDrawable(R.drawable.bg_group_setting_cell)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    /**
     * getOrNull turns out-of-range indices, including -1 for children with no adapter position,
     * into false.
     */
    fun isSelectUserItem(index: Int): Boolean {
        return lists.isNotEmpty() && lists.getOrNull(index) != null && lists.getOrNull(index) is GroupSelectUserItem
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.layoutManager == null) return
        if (background == null) return

        val childCount = parent.childCount
        var selectRangeTop = -1
        var selectRangeBottom = -1
        var selectUserItemPosition = -1
        var childPNIndex = -1
        var childPTotalHeight = 0
        var hasSelectUserRange = false

        var itemHeight = 0

        // Only the first matching child in layout order is kept; later matches do not change the
        // anchor or the height.
        if (childCount > 0) {
            var childIndex = 0
            while (true) {
                val position = parent.getChildAdapterPosition(parent.getChildAt(childIndex))
                if (!hasSelectUserRange && isSelectUserItem(position)) {
                    itemHeight = parent.getChildAt(childIndex).height
                    childPNIndex = childIndex
                    selectUserItemPosition = position
                    hasSelectUserRange = true
                }
                if (childIndex + 1 >= childCount) {
                    break
                }
                childIndex++
            }
        }

        // With margin fixed at 0, the rectangle spans the full width inside the padding.
        val margin = 0
        val left = parent.paddingLeft + margin
        val right = parent.width - parent.paddingRight - margin

        if (hasSelectUserRange) {
            // The top is lifted by the select-user rows before the anchor. For example, anchor 4
            // with rows 2 and 3 matching at 60 px gives top = anchor top - 120.
            if (selectUserItemPosition > 0) {
                var childHeight = 0
                var index = 0
                while (true) {
                    val itemPosition = index
                    if (isSelectUserItem(index)) {
                        childHeight += itemHeight
                    }
                    if (itemPosition + 1 < selectUserItemPosition) {
                        index = itemPosition + 1
                    } else {
                        break
                    }
                }
                childPTotalHeight = childHeight
            }
            selectRangeTop = parent.getChildAt(childPNIndex).top - childPTotalHeight
            childPTotalHeight = 0
            // Counting runs from just after the anchor to the end of lists without stopping at
            // gaps. Matches that are not adjacent still stretch the bottom.
            val promoteSize = selectUserItemPosition + 1
            val usersSize = lists.size
            if (promoteSize < usersSize) {
                var otherTotalHeight = 0
                var index2 = promoteSize
                while (true) {
                    val itemPosition2 = index2
                    if (isSelectUserItem(index2)) {
                        otherTotalHeight += itemHeight
                    }

                    if (itemPosition2 + 1 >= usersSize) {
                        break
                    } else {
                        index2 = itemPosition2 + 1
                    }
                }
                childPTotalHeight = otherTotalHeight
            }
            // If the anchor is the only match, the rectangle equals that child's own bounds,
            // widened to the padding edges.
            selectRangeBottom = parent.getChildAt(childPNIndex).bottom + childPTotalHeight
            background?.setBounds(left, selectRangeTop, right, selectRangeBottom)
            background?.draw(canvas)
        }

    }

    companion object
}
