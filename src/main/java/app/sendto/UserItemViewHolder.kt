/*
 * Holds one user row of the send-to list and draws its selected or unselected look.
 * UserItemClickListener calls select and deselect. Each one recolours the userName text, swaps its
 * font weight, and sets the sendCheck box, which the listener reads back as the row's state.
 */
package app.sendto

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import com.maverick.base.component.BaseFragment
import com.maverick.base.util.AppContext
import com.maverick.base.util.FontUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import com.maverick.album.adapter.LayoutInflateUtil
import kotlinx.android.extensions.LayoutContainer

class UserItemViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sendto_user_item, parent, false, "<init>")
) : BaseViewHolder(containerView), LayoutContainer {
    /**
     * The click listener reaches selectedUsers and isLoading through this reference.
     */
    var viewModel: SendToViewModel = sendToViewModel

    fun select() {
        containerView.findViewById<TextView>(R.id.userName).setTextColor(AppContext.getContext().getColor(R.color.color_34FF60))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_black), Typeface.NORMAL)
        // The checkbox holds the selection that the next click toggles, so select must leave it
        // checked.
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = true
    }

    fun deselect() {
        containerView.findViewById<TextView>(R.id.userName).setTextColor(AppContext.getContext().getColor(R.color.colorWhite))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        // Unchecking here makes the next click take the add branch.
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = false
    }
}
