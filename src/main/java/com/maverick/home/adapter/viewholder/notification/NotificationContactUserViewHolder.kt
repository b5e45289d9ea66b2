/*
 * Binds a NotificationContactUser to a contact row: the name and reason texts, the avatar image or
 * an initial-letter placeholder, and a fixed visibility for the call, invite and follow controls.
 * All of this happens in bindData, which takes no position or list state.
 */
package com.maverick.home.adapter.viewholder.notification

import android.view.View
import android.view.ViewGroup

import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.NotificationContactUser
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.kotlin_ext.whiteOverlayDrawable
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R

import java.util.Locale

import kotlinx.android.synthetic.main.item_home_activity_contact_user.view.*

import app.chat.checkCallDisabled

class NotificationContactUserViewHolder(
    parent: ViewGroup,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_home_activity_contact_user, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    fun bindData(data: NotificationContactUser) {
        with(itemView) {
            val contactUser = data.userPB
            textFriendName.text = data.contactName
            onlineFollowReasonTv.text = data.recommendReason
            if (data.avatar.isEmpty()) { // 如果用户没自定义头像，使用名字占位
                if (data.contactName.trim().isNotEmpty()) {
                    // The name is trimmed before its first character is uppercased, so "  anna "
                    // gives "A"; Locale.ROOT keeps this independent of the device language.
                    textContactChildHead.text = data.contactName.trim().subSequence(
                        0,
                        1
                    ).toString().toUpperCase(Locale.ROOT)
                } else {
                    textContactChildHead.text = ""
                }
            }
            // The image is set even when the avatar string is empty.
            civContactChildHead.setImage(data.avatar, whiteOverlayDrawable())
            contactUser.checkCallDisabled()
            // These three visibilities do not depend on the data: the call view is hidden, the
            // invite view shown and the follow view hidden for every contact.
            viewContactSipCall.setVisible(false)
            viewHallInviteContact.setViewVisible(true)
            viewContactUserFollowView.setViewVisible(false)
        }

    }
}
