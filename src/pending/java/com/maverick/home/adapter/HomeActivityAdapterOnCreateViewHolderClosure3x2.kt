/*
 * This click handler is built for each view holder. On a click it looks up the holder's
 * notification and posts it to the view model's followViewClickEvent.
 */
package com.maverick.home.adapter

import android.view.View
import com.maverick.base.entity.BaseNotification
import viewholder.ViewHolder

class HomeActivityAdapterOnCreateViewHolderClosure3x2(
    private val adapter: HomeActivityAdapter,
    private val holder: ViewHolder,
) : (View) -> Unit {
    override fun invoke(view: View) {
        // The position is read when the click happens, so it reflects any moves since the holder
        // was bound.
        val position = holder.adapterPosition
        val item: BaseNotification? = adapter.getItem(position)
        // If getItem returns null, nothing is posted.
        if (item != null) {
            adapter.viewModel.followViewClickEvent.post(item)
        }
    }
}
