/*
 * Inflates item_invite_inapp_whole_view_title without attaching it and exposes the root as
 * containerView; the holder defines no binding of its own.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R

class InviteInAppWholeViewTitleHolder(
    parent: ViewGroup,
    adapter: InviteInAppUserAdapter,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_whole_view_title, parent, false)
) : BaseViewHolder(containerView) {
}
