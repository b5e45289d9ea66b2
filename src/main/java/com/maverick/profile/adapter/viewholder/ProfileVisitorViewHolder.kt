/*
 * Wraps item_profile_visitor in a view holder. binds() is called on the ProfileVisitorView once,
 * when the holder is constructed, not on each adapter bind. userId and userVisitorViewModel are
 * only stored.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.viewmodel.UserVisitorViewModel
import com.maverick.lobby.R
import com.maverick.profile.widget.ProfileVisitorView

class ProfileVisitorViewHolder(
    parent: ViewGroup,
    val userId: String,
    val userVisitorViewModel: UserVisitorViewModel,
    itemView: View = LayoutInflateUtil.inflate2(
        parent,
        R.layout.item_profile_visitor,
        parent,
        false,
        "<init>"
    )
) : BaseViewHolder(itemView) {

    init {
        val viewProfileVisitor = itemView.findViewById<ProfileVisitorView>(R.id.viewProfileVisitors)
        viewProfileVisitor.binds()
    }
}
