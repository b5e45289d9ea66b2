/*
 * View holder for mutual-friend rows; it exposes its view model so ProfileUserClickListener can
 * publish the tapped user to it.
 */
package com.maverick.profile.adapter

import android.view.View
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.profile.viewmodel.MutualFriendsViewModel

open class MutualFriendsViewHolder(
    val viewModel: MutualFriendsViewModel,
    val containerView: View,
    adapter: MutualFriendsAdapter
) : BaseViewHolder(containerView)
