/*
 * Inflates the party popup row and keeps the InviteInAppUserAdapter that it is given.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R

class InviteInAppTopViewPopupPartyHolder(
    parent: ViewGroup,
    adapter: InviteInAppUserAdapter,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_top_view_popup_party, parent, false)
) : BaseViewHolder(containerView) {
    /**
     * DebouncedClickListener reads adapter.roomViewModel.clickEvent through this field, so it must
     * be set before any click.
     */
    val adapter: InviteInAppUserAdapter


    init {
        this.adapter = adapter


    }
}
