/*
 * Inflates the empty-member row and, when given a positive height, writes that height into the
 * row's layout params; zero or a negative value keeps the layout's own height.
 */
package groupinvite

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

internal class EmptyMemberViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_member_edit_empty, parent, false, "<init>"
    ),
    height: Int = 0,
) : BaseViewHolder(containerView) {

    init {
        if (height > 0) {
            val layoutParams = itemView.layoutParams
            layoutParams.height = height
            itemView.layoutParams = layoutParams
        }
    }

}
