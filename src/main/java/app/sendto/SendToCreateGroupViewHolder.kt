/*
 * Row holder for a create-group entry whose select and deselect switch the row's look.
 * SendToCreateGroupClickListener calls them and edits the exposed sendToViewModel; no selection
 * flag is kept here, so the sendCheck checkbox is the only record of the row's state.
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

class SendToCreateGroupViewHolder(
    fragment: BaseFragment,
    parent: ViewGroup,
    var sendToViewModel: SendToViewModel,
    override val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_sendto_create_group_item, parent, false, "<init>"
    )
) : BaseViewHolder(containerView), LayoutContainer {

    /**
     * Highlights the name with color_34FF60 and the black rounded font, then checks sendCheck,
     * which the click listener reads on the next tap.
     */
    fun select() {
        containerView.findViewById<TextView>(R.id.userName)
            .setTextColor(AppContext.getContext().getColor(R.color.color_34FF60))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_black), Typeface.NORMAL)
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = true
    }

    /**
     * Mirror of select: white name, regular font, unchecked box.
     */
    fun deselect() {
        containerView.findViewById<TextView>(R.id.userName)
            .setTextColor(AppContext.getContext().getColor(R.color.colorWhite))
        containerView.findViewById<TextView>(R.id.userName)
            .setTypeface(FontUtil.getFont(com.maverick.mtask.R.font.sf_compact_rounded_regular), Typeface.NORMAL)
        containerView.findViewById<CheckBox>(R.id.sendCheck).isChecked = false
    }

}
