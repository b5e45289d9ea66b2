/*
 * Works only with a LinearLayoutManager, since the cast throws for any other manager. It tests
 * whether the last fully visible row is the adapter's final item and whether the first fully
 * visible row is not row 0.
 */
package app.adapter.loadmore

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class LinearScrollRunnable(val owner: LoadMoreLoader, val manager: RecyclerView.LayoutManager) : Runnable {
    override fun run() {
        val layoutManager: LinearLayoutManager = manager as LinearLayoutManager
        if (layoutManager.findLastCompletelyVisibleItemPosition() + 1 == owner.adapter.itemCount) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0) {
            }
        }
    }

}
