/*
 * Row holder for one group entry, restyling it through select and deselect.
 * SendToGroupClickListener drives these and writes selectedGroups on the exposed sendToViewModel,
 * while SendToGroupTouchListener uses the public fragment to hide the keyboard.
 */
package app.sendto

import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.component.BaseFragment
import com.maverick.base.util.AppContext
import com.maverick.base.util.FontUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.sendto.viewmodel.SendToViewModel
import kotlinx.android.extensions.LayoutContainer

class SendToGroupViewHolder(
    val fragment: BaseFragment,
    parent: ViewGroup,
    var sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_group_item, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

    companion object {
        /**
         * Shares the value 0 with SendToAlreadyPostRollCallViewHolder.VIEW_TYPE.
         */
        const val VIEW_TYPE = 0
    }

    /**
     * Green color_34FF60 name in the black rounded font plus a checked sendCheck; the click
     * listener treats that checked box as the selected state.
     */
    fun select() {
        containerView.findViewById<TextView>(R.id.userName)
            .setTextColor(AppContext.getContext().getColor(R.color.color_34FF60))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_black), Typeface.NORMAL)
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = true
    }

    /**
     * Restores the unselected look: white name, regular font, cleared checkbox, which the listener
     * then reads as not selected.
     */
    fun deselect() {
        containerView.findViewById<TextView>(R.id.userName)
            .setTextColor(AppContext.getContext().getColor(R.color.colorWhite))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = false
    }

}
