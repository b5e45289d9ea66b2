/*
 * Inflates item_group_popup_party_title_tips without attaching it. groupViewModel is only a
 * constructor parameter, not a property, so this holder keeps no reference to it.
 */
package app.group.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R

class TitleTipsViewHolder(
    parent: ViewGroup,
    groupViewModel: GroupViewModel,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_group_popup_party_title_tips, parent, false)
) : BaseViewHolder(containerView)
