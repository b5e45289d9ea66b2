/*
 * Works only with a StaggeredGridLayoutManager, since the cast throws for any other manager. The
 * array is sized by spanCount, so the manager fills one slot per span with that span's last fully
 * visible position. The largest of these is then compared against the adapter's final item.
 */
package app.adapter.loadmore

import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

class StaggeredCheckRunnable(val manager: RecyclerView.LayoutManager, val owner: LoadMoreLoader) :
    Runnable {
    override fun run() {
        val staggeredGridLayoutManager: StaggeredGridLayoutManager =
            manager as StaggeredGridLayoutManager
        val positions = IntArray(staggeredGridLayoutManager.spanCount)
        staggeredGridLayoutManager.findLastCompletelyVisibleItemPositions(positions)
        var position: Int = getBiggestPosition(positions)
        if (position == owner.adapter.itemCount - 1) {
        }
    }

    /**
     * Starts at -1, so an empty array returns -1, and -1 entries never win over a real position;
     * for example, [7, -1, 9] gives 9.
     */
    private fun getBiggestPosition(positions: IntArray): Int {
        var maxPosition: Int = -1
        if (positions.isNotEmpty()) {
            for (pos in positions) {
                if (pos > maxPosition) {
                    maxPosition = pos
                }
            }
        }
        return maxPosition
    }
}
