/*
 * View holder for the header message row, inflated from item_header_message into parent unless a
 * containerView is passed.
 */
package com.maverick.room_ui.viewholder

import android.text.style.ClickableSpan
import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class GameIntroMessageViewHolder(parent: ViewGroup, private val containerView: View =
        LayoutInflateUtil.inflate2(
            parent,
            R.layout.item_header_message,
            parent,
            false,
            "<init>"
        )) : BaseViewHolder(containerView) {

    /**
     * Gives spanned text ClickableSpan's default link styling, while its click does nothing.
     */
    val headerSpan = HeaderClickableSpan()
    class HeaderClickableSpan : ClickableSpan() {
        override fun onClick(widget: View) {

        }
    }
}
