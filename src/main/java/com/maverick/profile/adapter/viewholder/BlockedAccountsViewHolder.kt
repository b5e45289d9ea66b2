/*
 * Holds one row of the blocked accounts list: the row's view comes from its layout, inflated with
 * the given parent, and the holder binds nothing itself.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class BlockedAccountsViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_blocked_accounts, parent, false, "<init>")
) : BaseViewHolder(itemView)
