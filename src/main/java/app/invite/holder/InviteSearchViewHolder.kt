/*
 * Inflates a search row for the invite list, tagged with a type that InviteSearchClickListener
 * checks before it publishes a click.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.share.adapter.InviteInAppUserAdapter
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The type is fixed at construction, and the holder does no binding of its own.
 */
class InviteSearchViewHolder(
    parent: ViewGroup,
    val type: Int,
    val adapter: InviteInAppUserAdapter,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_search, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

}
