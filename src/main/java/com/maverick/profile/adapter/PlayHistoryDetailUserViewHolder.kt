/*
 * A view holder built from parent and the layout_play_history_user layout, with no behaviour of
 * its own.
 */
package com.maverick.profile.adapter

import android.view.ViewGroup
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.LayoutViewHolder

class PlayHistoryDetailUserViewHolder(
    parent: ViewGroup
) : LayoutViewHolder(parent, R.layout.layout_play_history_user)
