/*
 * Holds a visitor hint row whose default itemView is inflated from item_visitor_hint through
 * LayoutInflateUtil, passing parent as root and false; it binds nothing.
 */
package com.maverick.profile.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class VisitorHintViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_visitor_hint,
        parent,
        false,
        "class VisitorHintViewHol\u2026ViewHolder(itemView) {\n\n}"
    )
) : BaseViewHolder(itemView)
