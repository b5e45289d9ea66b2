/*
 * Holder with no binding logic for a row inflated from item_group_select_empty; GroupSelectAdapter
 * creates it for view type 4, which SectionItem rows get.
 */
package com.maverick.group.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class GroupSelectEmptyViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_group_select_empty, parent, false,
        "class GroupSelectEmptyVi\u2026ViewHolder(itemView) {\n\n}"
    )
) : BaseViewHolder(itemView) {
}
