/*
 * Wraps the inflated item_search_school layout in a view holder. The class has no body, so it
 * binds no data and sets no listeners.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class SearchSchoolViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_search_school,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(itemView) {
}
