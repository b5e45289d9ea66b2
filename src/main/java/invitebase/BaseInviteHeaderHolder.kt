package invitebase

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.entity.BiggerShareToolIconInfo
import com.maverick.base.entity.ShareToolIconInfo
import com.maverick.base.entity.ShareToolItem
import com.maverick.base.util.StringUtils
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.extensions.LayoutContainer

/**
 * Base of the invite list's share-tools row: a grid (R.id.recyclerView) of the ways to send an
 * invite link. [shareTools] holds the tools in display order; the list's adapter puts them into a
 * ShareToolAdapter when it binds the row. [headerType] is the list row type the row was made for.
 *
 * Share types: 402 Snapchat, 202 SMS, 805 WhatsApp, 302 copy link. Snapchat and WhatsApp are only
 * offered when the app is installed; SMS and copy link always are.
 */
open class BaseInviteHeaderHolder(
    parent: ViewGroup,
    val headerType: Int,
    override val containerView: View = LayoutInflater.from(parent.context)
        .inflate(R.layout.item_invite_inapp_user_methods, parent, false)
) : BaseViewHolder(containerView), LayoutContainer {

    val shareTools: MutableList<ShareToolItem> = mutableListOf()

    init {
        if (StringUtils.isSnapchatInstalled()) {
            // Snapchat alone uses the larger icon, as in the other share rows.
            shareTools.add(BiggerShareToolIconInfo().apply {
                shareIconId = R.drawable.ic_snapchat
                shareStringId = R.string.common_snapchat
                shareType = 402
            })
        }
        shareTools.add(ShareToolIconInfo(202, R.drawable.ic_share_sms, R.string.room_common_invite_sms))
        if (StringUtils.isWhatsAppInstalled()) {
            shareTools.add(ShareToolIconInfo(805, R.drawable.ic_whatsapp, R.string.common_whatsapp))
        }
        shareTools.add(ShareToolIconInfo(302, R.drawable.ic_share_link, R.string.room_common_invite_copylink))
    }
}
