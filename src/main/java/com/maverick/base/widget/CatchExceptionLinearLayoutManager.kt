package com.maverick.base.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.maverick.base.util.LogUtil

/**
 * LinearLayoutManager that catches the IndexOutOfBoundsException RecyclerView throws when the
 * adapter changed without a matching notify call ("Inconsistency detected"). The bad pass is
 * logged and skipped; the next layout pass picks up the current data.
 */
class CatchExceptionLinearLayoutManager @JvmOverloads constructor(
    context: Context,
    orientation: Int = RecyclerView.VERTICAL,
    reverseLayout: Boolean = false
) : LinearLayoutManager(context, orientation, reverseLayout) {

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LogUtil.info(TAG, "onLayoutChildren()---  Exception = ${e.message}")
        }
    }

    override fun scrollVerticallyBy(dy: Int, recycler: RecyclerView.Recycler, state: RecyclerView.State): Int {
        return try {
            super.scrollVerticallyBy(dy, recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            LogUtil.info(TAG, "scrollVerticallyBy()---  Exception = ${e.message}")
            0
        }
    }

    companion object {
        private const val TAG = "CatchExceptionLinearLayoutManager"
    }
}
