/*
 * Inflates item_group_popup_party_create_group without attaching it to parent, unless a view is
 * passed in. Keeps groupViewModel so ConstraintClickListener can publish to it.
 */
package app.group.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R

class CreateGroupViewHolder(
    parent: ViewGroup,
    val groupViewModel: GroupViewModel,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_group_popup_party_create_group, parent, false)
) : BaseViewHolder(containerView)
