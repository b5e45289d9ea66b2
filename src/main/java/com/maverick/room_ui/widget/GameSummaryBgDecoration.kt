/*
 * Paints one shared background drawable behind the block of player-info and section rows of a
 * RecyclerView, so they look like a single card. onDraw anchors on the first visible row of either
 * kind and stretches the drawable up and down to cover same-kind rows that are off screen, using
 * isSelectUserItem over lists to decide which rows count. lists must hold the same items at the
 * same indices as the adapter, because adapter positions index straight into it.
 */
package com.maverick.room_ui.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.roomitem.BaseItem
import app.roomitem.MatchSummaryPlayerInfo
import app.roomitem.SectionItem
import com.maverick.lobby.R

class GameSummaryBgDecoration(
    private val context: Context,
    val lists: List<BaseItem>
) : RecyclerView.ItemDecoration() {

    private var backgroundDrawable: Drawable? = context.getDrawable(R.drawable.bg_game_summary_item)

    /**
     * Adds no spacing around any row; the background is only drawn and never reserves room.
     */
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, 0)
    }

    private fun isSelectUserItem(position: Int): Boolean {
        if (lists[position] != null) {
            if (lists[position] is MatchSummaryPlayerInfo || lists[position] is SectionItem) {
                return true
            }
        }
        return false
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        parent.layoutManager ?: return
        val backgroundDrawable = this.backgroundDrawable ?: return
        val childCount = parent.childCount
        var isshow1 = false
        var selectPostion = -1
        var selectPostionBottom = -1
        var top = 0
        var bottom = 0
        var height = 0

        if (childCount > 0) {
            (0 until childCount).forEach { i ->
                val childView = parent.getChildAt(i)
                val position2 = parent.getChildAdapterPosition(childView)
                if (position2 == RecyclerView.NO_POSITION) return@forEach

                // Only the first matching child sets the anchor, recording both its adapter
                // position and its index among the visible children.
                if (!isshow1 && isSelectUserItem(position2)) {
                    isshow1 = true
                    selectPostion = position2
                    selectPostionBottom = i
                }
                // height ends up as the height of the last visible matching child, and is used as
                // the size of every off-screen matching row.
                if (isSelectUserItem(position2)) {
                    height = parent.getChildAt(i).height
                }
            }
        }

        val left = 0 + parent.paddingLeft
        val right = parent.width - parent.paddingRight - 0
        if (isshow1) {
            // Extend the background over selectable items above and below the first visible one,
            // estimating each of them with the height of a visible selectable item.
            var topOffset = 0
            if (selectPostion > 0) {
                (0 until selectPostion).forEach {
                    if (isSelectUserItem(it)) {
                        topOffset += height
                    }
                }
            }

            // Example: matching items at positions 2 to 6, first visible one at position 3 with
            // top 10 and bottom 110, height 100: topOffset is 100, so top is -90, and positions 4
            // to 6 give bottomOffset 300, so bottom is 410.
            top = parent.getChildAt(selectPostionBottom).top - topOffset

            var bottomOffset = 0
            if (selectPostion + 1 < lists.size) {
                (selectPostion + 1 until lists.size).forEach {
                    if (isSelectUserItem(it)) {
                        bottomOffset += height
                    }
                }
            }

            bottom = parent.getChildAt(selectPostionBottom).bottom + bottomOffset
            backgroundDrawable.setBounds(left, top, right, bottom)
            backgroundDrawable.draw(canvas)
        }
    }


    companion object {
        const val TAG = "BgDecoration1"
    }
}
