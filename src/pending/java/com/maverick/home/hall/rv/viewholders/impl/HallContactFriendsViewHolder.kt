/*
 * Draws one contact-friend row in the hall list. onCreateView inflates the layout into contentView
 * and wires both click targets once, and each later updateUI fills the row from the bound
 * HallContactFriend. Clicks only pass the bean and a tag string to itemListener, which decides
 * what calling or inviting does. contentView is lateinit, so every other member relies on
 * onCreateView having run first.
 */
package com.maverick.home.hall.rv.viewholders.impl

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.maverick.home.hall.rv.beans.impl.HallContactFriend
import com.maverick.home.hall.rv.viewholders.BaseViewHolder
import com.maverick.lobby.R
import com.maverick.base.kotlin_ext.vibrate
import utils.contactHeadName
import views.isVISIBLE
import views.rotate
import com.maverick.base.kotlin_ext.singleClick

class HallContactFriendsViewHolder(itemView: View) : BaseViewHolder(itemView) {
    private lateinit var contentView: View

    private fun initClick() {
        contentView.findViewById<FrameLayout>(R.id.viewContactSipCall)
            .singleClick {
                vibrate()
                contentView.findViewById<View>(R.id.viewHallSipCallIcon).rotate()
                // getBaseBean() sits inside the click lambda, so the bean is fetched on each click
                // rather than when the handler is set.
                itemListener?.onItemClick(getBaseBean(), "from_hall_call_contact_friend")
            }

        contentView.findViewById<FrameLayout>(R.id.viewHallInviteContact)
            .singleClick {
                itemListener?.onItemClick(getBaseBean(), "from_hall_invite_contact_friend")
            }

    }

    override fun onCreateView(parent: ViewGroup): View {
        contentView =
            LayoutInflater.from(context).inflate(R.layout.item_hall_contact_friends, parent, false)
        // Handlers are attached here, once per inflated view, so repeated updateUI calls do not
        // attach them again.
        initClick()
        return contentView
    }

    override fun getChildViewLayoutParams(): ViewGroup.LayoutParams = contentView.layoutParams

    override fun updateUI() {
        getBaseBean<HallContactFriend>().let { bean ->
            contentView.findViewById<TextView>(R.id.textContactHeadLetter).text =
                contactHeadName(bean.contactName)
            contentView.findViewById<TextView>(R.id.textContactName).text = bean.contactName
            // The description shows only when the recommend reason it holds is non-blank.
            contentView.findViewById<TextView>(R.id.textContactDesc).isVISIBLE =
                bean.recommendReason.isNotBlank()
            contentView.findViewById<TextView>(R.id.textContactDesc).text =
                bean.recommendReason
            // This is reapplied on every bind, so a row rebound to a bean with canCall false hides
            // a call button that an earlier bean showed.
            contentView.findViewById<FrameLayout>(R.id.viewContactSipCall).isVISIBLE =
                bean.canCall
        }
    }
}
