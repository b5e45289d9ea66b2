/*
 * Inflates a fixed tip row for trending public rooms. It binds no data and sets no listeners, so
 * its content comes entirely from its layout.
 */
package com.maverick.explore.adapter.viewholders

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

class TrendingPublicRoomTipViewHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_trending_public_room_tip, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer
