package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Row of the invite lists showing an app user (avatar, name and the invite, call-kit and
 * in-room icons). [viewType] is the adapter's view type of the row.
 */
abstract class BaseInAppUserHolder(
    parent: ViewGroup,
    val viewType: Int,
    override val containerView: View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_invite_inapp_user_info, parent, false)
) : BaseViewHolder(containerView), LayoutContainer
