/*
 * Header row holder for play history details, built from item_play_history_detail_header through
 * LayoutViewHolder.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.LayoutViewHolder

class PlayHistoryHeaderViewHolder(parent: ViewGroup) :
    LayoutViewHolder(
        parent,
        R.layout.item_play_history_detail_header
    )
