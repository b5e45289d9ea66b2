/*
 * Wraps the inflated item_search_two_sessions_space row as a list view holder. Callers usually
 * pass only context, parent and listener, and containerView defaults to that inflated layout, so
 * LayoutContainer lookups resolve against it.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.content.Context
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer
import search.SearchUserAdapter.SearchClickListener

class SearchTwoSessionsSpaceViewHolder constructor(
    act: Context,
    parent: ViewGroup,
    clickListener: SearchClickListener,
    override val containerView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_search_two_sessions_space, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * Declared var, so a reused holder can be given a different listener without inflating the row
     * again.
     */
    var clickListener: SearchClickListener = clickListener
}
