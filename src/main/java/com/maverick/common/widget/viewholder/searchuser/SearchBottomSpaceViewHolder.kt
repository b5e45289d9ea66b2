package com.maverick.common.widget.viewholder.searchuser

import android.content.Context
import kotlinx.android.extensions.LayoutContainer
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import search.SearchUserAdapter.SearchClickListener

//底部空白布局
class SearchBottomSpaceViewHolder constructor(
    act: Context,
    parent: ViewGroup,
    var clickListener: SearchClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_search_bottom_space, parent, false, "<init>")
) :
    BaseViewHolder(containerView), LayoutContainer {
}
