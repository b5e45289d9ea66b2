/*
 * Renders the catch-up call toggle for one user on the profile screen. The init binds the toggle
 * to the user id, shows it, sets its state from CatchUpCallManager and routes the user's toggles
 * to the ProfileActionListener. Later binds read the state from the manager again rather than from
 * the bound item.
 */
package com.maverick.profile.adapter.viewholder

import android.view.View
import android.view.ViewGroup
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.show
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R
import com.maverick.profile.delegate.ProfileActionListener
import com.maverick.profile.entity.BooleanProfileItem
import kotlinx.android.synthetic.main.item_profile_catch_up_call.view.*

class ProfileCatchUpCallViewHolder(
    parent: ViewGroup,
    private val userId: String,
    private val clickListener: ProfileActionListener,
    itemView: View = LayoutInflateUtil.inflate(parent, R.layout.item_profile_catch_up_call, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    init {
        itemView.viewCatchUpCall.bindTo(userId)
        itemView.viewCatchUpCall.show(true)
        itemView.viewCatchUpCall.updateView(CatchUpCallManager.isCatchUpCallEnabled(userId))
        // Disables the toggle before telling the listener the new state; this holder never sets
        // isEnabled back itself.
        itemView.viewCatchUpCall.onCheckedChange = { isChecked, twoStateView ->
            twoStateView.isEnabled = false
            clickListener.onEnableCatchUpCallClick(userId, isChecked)
        }
    }

    fun bindData(data: BooleanProfileItem) {
        LogUtil.debugWithTag(
            "Debug",
            " --> update() enableCatchUpCall = ${data.enabled} "
        )
        // The item's enabled flag only feeds the log line above; the shown state comes from
        // CatchUpCallManager for the holder's userId.
        itemView.viewCatchUpCall.updateView(CatchUpCallManager.isCatchUpCallEnabled(userId))
    }
}
