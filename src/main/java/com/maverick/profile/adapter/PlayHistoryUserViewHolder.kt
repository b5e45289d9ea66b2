/*
 * Wraps one item_play_history_user row, inflated through LayoutViewHolder, for
 * PlayHistoryUserAdapter.
 */
package com.maverick.profile.adapter

import android.content.Context
import android.view.ViewGroup
import com.maverick.lobby.R
import com.maverick.profile.adapter.viewholder.LayoutViewHolder

class PlayHistoryUserViewHolder(context: Context, parent: ViewGroup)
    : LayoutViewHolder(parent, R.layout.item_play_history_user) {

}
