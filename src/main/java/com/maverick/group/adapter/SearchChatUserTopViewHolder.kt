/*
 * Holder for the search list's leading row. Binding forwards only the position and ignores the
 * item.
 */
package com.maverick.group.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder

class SearchChatUserTopViewHolder
    (
    val containerView: View
) : BaseViewHolder(containerView) {

    fun bindPosition(item: SearchChatUserItem.TopItem, position: Int) {
        super.bindTo(position)
    }
}
