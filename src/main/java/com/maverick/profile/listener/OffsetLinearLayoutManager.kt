package com.maverick.profile.listener

import android.content.Context
import android.util.SparseIntArray
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

// 根据记录的子 View 高度计算 vertical 方向的滚动偏移
class OffsetLinearLayoutManager(context: Context, orientation: Int, reverseLayout:Boolean) : LinearLayoutManager(context, orientation, reverseLayout) {

    // 按 adapter 位置记录的子 View 高度
    val childHeights = SparseIntArray()

    /**
     * The offset is the sum of the recorded heights of the rows above the first visible one, plus
     * how far that row sits above the top. For example, heights 100 and 120 with the first visible
     * row at y -30 give 250.
     */
    override fun computeVerticalScrollOffset(state: RecyclerView.State): Int {
        // 屏幕上显示可见的item个数
        val count = childCount
        if (count == 0) {
            return 0
        }
        try {
            // 获取第一个显示的时候的项数
            val firstChildPosition = findFirstVisibleItemPosition()
            val firstChildView: View? = findViewByPosition(firstChildPosition)
            var scrollY = 0f
            if (firstChildView != null) {
                scrollY = -firstChildView.y
                if (firstChildPosition > 0) {
                    // Heights are keyed by adapter position from the layout passes. Positions that
                    // were never recorded count as 0.
                    for (i in 0 until firstChildPosition) {
                        scrollY += childHeights[i]
                    }
                }
            }
            // Converting the float to Int drops any fraction of a pixel.
            return scrollY.toInt()
        } catch (e: Exception) {
            // 出错时返回 0
            return 0
        }
    }

    /**
     * After each layout pass, stores every attached child's height under its adapter position.
     */
    override fun onLayoutCompleted(state: RecyclerView.State?) {
        super.onLayoutCompleted(state)
        val count = childCount
        if (count > 0) {
            for (i in 0 until count) {
                val view = getChildAt(i) ?: continue
                childHeights.put(getPosition(view), view.height)
            }
        }
    }
}
