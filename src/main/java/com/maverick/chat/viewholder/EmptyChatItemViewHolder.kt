/*
 * Supplies a chat row that shows nothing: the view is inflated from item_chat_empty_item unless a
 * caller passes one in, and binding only hides it.
 */
package com.maverick.chat.viewholder

import kotlinx.android.extensions.LayoutContainer

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import listener.ChatItemClickListener

class EmptyChatItemViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    val spec: IChatHolderSpec,
    val chatItemClickListener: ChatItemClickListener?,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_chat_empty_item,
        parent,
        false,
        "<init>"
    )
) :
    BaseViewHolder(containerView), LayoutContainer {

    /**
     * Takes no item data, so every position bound here looks the same, with its view hidden.
     */
    fun bindData() {
        containerView.setVisible(false)
    }
}
