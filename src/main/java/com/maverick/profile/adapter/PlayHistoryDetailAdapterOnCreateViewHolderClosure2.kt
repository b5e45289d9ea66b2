/*
 * Forwards a click on a child view of a play-history row to the adapter's listener with the
 * holder's position. It does this only while that position lies within historyDetails.
 */
package com.maverick.profile.adapter

import android.view.View

internal class PlayHistoryDetailAdapterOnCreateViewHolderClosure2(
    val adapter: PlayHistoryDetailAdapter,
    val holder: PlayHistoryDetailUserViewHolder
) : (View) -> Unit {
    override fun invoke(v: View) {
        val listener = adapter.listener
        val position = holder.adapterPosition
        if (position >= 0 && position <= adapter.historyDetails.size - 1) {
            listener.onChildViewClick(v, position)
        }
    }
}
