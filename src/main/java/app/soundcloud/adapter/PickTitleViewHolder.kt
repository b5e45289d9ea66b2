/*
 * Wraps an inflated title row in a view holder, inflating the your-pick title layout when no view
 * is passed in, and keeps the given click listener.
 */
package app.soundcloud.adapter

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.util.ItemClickListener
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

class PickTitleViewHolder(parent: ViewGroup,clickListener: ItemClickListener, type: Int,
    containerView: View = LayoutInflateUtil.inflate(parent, R.layout.item_sound_cloud_your_pick_title, parent, false, "<init>")) :
    BaseViewHolder(containerView) {

    val rootView = containerView
    val titleName: String = "SoundCloudYourPickTitleViewHolder"

    /**
     * Mutable, so a caller can replace the listener after construction.
     */
    var listener = clickListener

}
