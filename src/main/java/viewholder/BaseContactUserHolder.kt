package viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Row of the invite lists showing a phone contact (name, number and the SIP call icon).
 * [viewType] is the adapter's view type of the row.
 */
abstract class BaseContactUserHolder(
    parent: ViewGroup,
    val viewType: Int,
    override val containerView: View =
        LayoutInflater.from(parent.context).inflate(R.layout.item_invite_contact_user_info, parent, false)
) : BaseViewHolder(containerView), LayoutContainer
