/*
 * Holds a visitor user row whose default itemView is inflated from item_visitor_user through
 * LayoutInflateUtil, passing parent as root and false; it adds no binding.
 */
package com.maverick.profile.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class VisitorViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_visitor_user,
        parent,
        false,
        "class VisitorViewHolder(\u2026   }\n        }\n\n    }\n\n\n}"
    )
) : BaseViewHolder(itemView) {

}
