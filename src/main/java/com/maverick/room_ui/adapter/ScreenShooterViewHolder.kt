/*
 * Fills one screen shooter row. After the base bind, the avatar shows either the item's icon
 * resource or the user's profile photo. The nickname and badge are then set from the same user.
 */
package com.maverick.room_ui.adapter

import android.view.View
import android.widget.TextView

import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.widget.BadgeView
import com.maverick.common.widget.MovingHeadView
import com.maverick.lobby.R

import app.roomitem.UserWithIconInfo

open class ScreenShooterViewHolder(
    val containerView: View,
    adapter: ScreenShooterAdapter
) : BaseViewHolder(containerView) {

    fun bindItem(item: UserWithIconInfo, position: Int) {
        super.bindTo(position)
        // Both branches write the avatar, so a recycled row never keeps the previous user's image.
        // The same placeholder drawable is passed twice.
        if(item.highlighted) {
            containerView.findViewById<MovingHeadView>(R.id.imageAvatar).imageView.setImageResource(item.iconRes)
        } else {
            containerView.findViewById<MovingHeadView>(R.id.imageAvatar).setImage(
                item.user.userProfilePhoto,
                R.drawable.base_avatar_placeholder_white,
                R.drawable.base_avatar_placeholder_white,
                )
        }
        containerView.findViewById<TextView>(R.id.textNickname).text = item.user.nickname

        containerView.findViewById<BadgeView>(
            R.id.viewScreenShooterBadge
        ).setData(item.user)
    }
}
