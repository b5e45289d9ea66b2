/*
 * Holds the in-app user loading row; it inflates its layout and has no state or behaviour of its
 * own.
 */
package groupinvite

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

internal class InAppUserLoadingViewHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflateUtil.inflate(
        parent, R.layout.item_group_invite_inapp_user_loading, parent, false, "<init>"
    )
) : BaseViewHolder(containerView) {
}
