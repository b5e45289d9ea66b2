/*
 * Inflates the subtitle row, and through LayoutContainer resolves textSubtitle from containerView,
 * so bindSubtitle can copy a SubtitleItem's subtitle into it.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.roomitem.SubtitleItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_invite_inapp_user_subtitle.*

class InviteInAppSubtitleHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_user_subtitle, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {
    // Overwrites the text on each bind, so a recycled holder shows only its latest item.
    fun bindSubtitle(item: SubtitleItem) {
        textSubtitle.text = item.subtitle
    }
}
