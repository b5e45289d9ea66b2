/*
 * Wraps the item_apply_user_info layout in an open BaseViewHolder that also keeps the
 * RoomApplyToSpeakAdapter passed in.
 */
package app.apply

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

/**
 * The adapter is exposed as a public property beside the inflated view.
 */
open class ApplyUserInfoViewHolder(parent: ViewGroup,
                                   val adapter: RoomApplyToSpeakAdapter,
                                   val containerView: View = LayoutInflater.from(parent.context).inflate(R.layout.item_apply_user_info, parent, false)) :
    BaseViewHolder(containerView) {

}
