/*
 * Inflates the title row, and through LayoutContainer resolves textTitle from containerView, so
 * bindTitle can copy a TitleItem's title into it.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import app.roomitem.TitleItem
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.item_invite_inapp_user_title.*

class InviteInAppTitleHolder(
    parent: ViewGroup,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_user_title, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {
    // Overwrites the text on each bind, so a recycled holder shows only its latest item.
    fun bindTitle(item: TitleItem) {
        textTitle.text = item.title
    }
}
