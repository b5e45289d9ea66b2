/*
 * Row holder for a mutual group. When no itemView is supplied, it inflates
 * item_profile_mutual_group against parent without attaching it.
 */
package com.maverick.profile.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class MutualGroupViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_profile_mutual_group, parent, false, "<init>"
    )
) : BaseViewHolder(itemView)
