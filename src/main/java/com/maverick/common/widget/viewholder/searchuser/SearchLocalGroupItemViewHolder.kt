/*
 * Binds a local group search result row, showing an online subtitle and flag only when at least
 * one other member is online. Taps and presses are handled by SearchLocalGroupClickListener and
 * SearchLocalGroupTouchListener. Both read this holder's clickListener, and the click listener
 * calls bindData again after opening the chat.
 */
package com.maverick.common.widget.viewholder.searchuser

import android.view.View
import kotlinx.android.extensions.LayoutContainer
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.search.SearchLocalGroupData
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_search_group.view.*
import search.SearchUserAdapter.SearchClickListener

class SearchLocalGroupItemViewHolder constructor(
    parent: ViewGroup,
    var clickListener: SearchClickListener,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_search_group, parent, false, "<init>")
) :
    BaseViewHolder(containerView), LayoutContainer {
    internal val TAG = "SearchLocalGroupItemViewHolder"
    /**
     * Resolved once from the item view's context when the holder is created.
     */
    internal var highlightColor: Int = ContextCompat.getColor(itemView.context, R.color.default_text_color_highlight)

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }

    fun bindData(data: SearchLocalGroupData) {
        // One member is subtracted and the result floored at zero, so memberOnlineCount 0 or 1
        // hides the subtitle and 2 shows it.
        val onlineCount = (data.memberOnlineCount - 1).coerceAtLeast(0)

        if (onlineCount > 0) {
            // The text uses the unadjusted count: memberOnlineCount 3 gives onlineCount 2 for the
            // decision, but the subtitle shows 3.
            containerView.tvSubtitle.text = AppContext.getContext().getFormattedString(
                R.string.group_online,
                data.memberOnlineCount.toString()
            )

            containerView.tvSubtitle.setVisible(true)
            containerView.viewOnlineFlag.setVisible(true)
            containerView.tvSubtitle.setTextColor(ContextCompat.getColor(AppContext.getContext(), R.color.color_FF34FF60))
        } else {
            // Both views are hidden explicitly so a holder reused for another group does not keep
            // them visible; the text color set above is left unchanged.
            containerView.tvSubtitle.setVisible(false)
            containerView.viewOnlineFlag.setVisible(false)
        }
    }
}
