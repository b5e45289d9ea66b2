/*
 * Inflates item_invite_user_whole_view_loading without attaching it and exposes the root as
 * containerView; it binds no data.
 */
package app.invite.holder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class UserWholeViewLoadingHolder(
    parent: ViewGroup,
    val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_invite_user_whole_view_loading, parent, false)
) : BaseViewHolder(containerView)
