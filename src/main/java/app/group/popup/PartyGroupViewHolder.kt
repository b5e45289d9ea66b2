/*
 * Inflates item_popup_party_group unattached to parent and exposes groupViewModel, which
 * GroupFrameClickListener and GroupItemClickListener both publish to.
 */
package app.group.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R

class PartyGroupViewHolder(
    parent: ViewGroup,
    val groupViewModel: GroupViewModel,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_popup_party_group, parent, false)
) : BaseViewHolder(containerView)
