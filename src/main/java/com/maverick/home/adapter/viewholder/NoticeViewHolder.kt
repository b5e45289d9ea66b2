/*
 * Binds a single-title row of the home list, setting the title only from a CountListItem's count.
 */
package com.maverick.home.adapter.viewholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.widget.adapter.BaseViewHolder
import app.home.binding.HomeSingleTitleBinding
import app.home.item.BaseListItem
import app.home.item.CountListItem

class NoticeViewHolder(
    parent: ViewGroup,
    val context: Context = parent.context,
    val viewBinding: HomeSingleTitleBinding =
        HomeSingleTitleBinding.inflate(LayoutInflater.from(parent.context), parent, false)
) : BaseViewHolder(viewBinding.root) {

    /**
     * Items that are not CountListItem leave the title untouched, so a recycled holder keeps the
     * text from the last count item it bound.
     */
    fun bind(data: BaseListItem) {
        super.bindTo(position)
        viewBinding.run {
            if (data is CountListItem) {
                texSingleTitle.text = context.getFormattedString(data.count)
            }

        }
    }
}
