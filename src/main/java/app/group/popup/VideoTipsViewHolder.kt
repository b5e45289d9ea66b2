/*
 * Inflates item_invite_group_popup_party_video_tips without attaching it to parent. Keeps
 * groupViewModel so CardClickListener can set its muteLiveData.
 */
package app.group.popup

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.group.viewmodel.GroupViewModel
import com.maverick.lobby.R

class VideoTipsViewHolder(
    parent: ViewGroup,
    val groupViewModel: GroupViewModel,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_group_popup_party_video_tips, parent, false)
) : BaseViewHolder(containerView)
