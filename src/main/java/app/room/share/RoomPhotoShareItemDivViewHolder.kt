/*
 * Wraps the item_room_photo_share_item_div layout, inflated through LayoutInflateUtil, in a
 * BaseViewHolder that carries a ShareToolListener and a fixed tag string.
 */
package app.room.share

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ShareToolListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class RoomPhotoShareItemDivViewHolder(
    parent: ViewGroup,
    var clickListener: ShareToolListener,
    val containerView: View = LayoutInflateUtil.inflate(
        parent,
        R.layout.item_room_photo_share_item_div,
        parent,
        false,
        "<init>"
    )
) :
    BaseViewHolder(containerView) {
    val tag = "RoomPhotoShareItemDivViewHolder"
}
