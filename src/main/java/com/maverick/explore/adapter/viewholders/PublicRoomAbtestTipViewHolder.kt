/*
 * Inflates a fixed tip row for the explore list. It binds no data and sets no listeners, so
 * everything it shows comes from its layout.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class PublicRoomAbtestTipViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_explore_public_room_abtest_tip, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {
}
