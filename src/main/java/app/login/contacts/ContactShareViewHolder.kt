/*
 * Holds one row of the SMS contact-share list, keeping the callback, bound position and highlight
 * color that the row's touch and invite listeners read.
 */
package app.login.contacts

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.maverick.base.util.LoginFriendItemCallback
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * The default containerView inflates the row with attachToRoot false, so the parent only supplies
 * layout params.
 */
class ContactShareViewHolder(
    parent: ViewGroup,
    var clickListener: LoginFriendItemCallback,
    override val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_login_share_with_sms_contacts_item, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    companion object {
        private const val VIEW_TYPE = 0
    }

    // Position handed to the click listener when an invite is sent.
    var itemPosition = 0

    /**
     * Resolved once, when the holder is built, from the row view's context.
     */
    val textColorHighLight =
        ContextCompat.getColor(containerView.context, R.color.default_text_color_highlight)

}
