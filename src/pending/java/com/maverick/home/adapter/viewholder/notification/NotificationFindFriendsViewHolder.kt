/*
 * Shows one of four prompts for connecting friends (Facebook, contacts, school, phone number) and
 * sends a click on the row to the matching action. bindData stores the notification in a field and
 * sets the icon and texts for its subtype. The click listener is installed once in init and reads
 * that field when clicked, so a recycled holder acts on whatever was bound last. Each click is
 * logged, then throttled; the two vibration flags are fixed to false. A null or unmatched subtype
 * leaves the texts unchanged and makes clicks do nothing.
 */
package com.maverick.home.adapter.viewholder.notification

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable

import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.entity.BaseNotification
import com.maverick.base.entity.NotificationContact
import com.maverick.base.entity.NotificationFaceBook
import com.maverick.base.entity.NotificationFindSchool
import com.maverick.base.entity.NotificationPhoneNumber
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.modules.LoginModule
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.explore.data.SuggestFriendsActions
import com.maverick.lobby.R

import kotlinx.android.synthetic.main.item_home_activity_find_friends.view.*

class NotificationFindFriendsViewHolder(
    parent: ViewGroup,
    private val connectFriendAction: SuggestFriendsActions,
    itemView: View = LayoutInflateUtil.inflate2(parent, R.layout.item_home_activity_find_friends, parent, false, "<init>")
) : BaseViewHolder(itemView) {

    // Written by bindData and read by the click listener.
    internal var BaseNotification: BaseNotification? = null

    init {
        with(itemView) {
            val view = suggestCons as View
            val withVibration = false
            // Throttle threshold in milliseconds.
            val time = 500L
            val withThrottledVibration = false
            view.setOnClickListener {
                ClickLogUtil.logViewClick(it,"it.toString()"  , "APP_CLICK_TAG")
                if (withVibration) vibrate()
                val now = SystemClock.uptimeMillis()
                // A click is dropped when ClickTimeTracker reports at most 500 for this view at
                // now, unless the view is Checkable. Only clicks that pass go on to record their
                // time below.
                if (ClickTimeTracker.lastClickTime(
                        view,
                        now
                    ) <= time && view !is Checkable
                ) return@setOnClickListener
                view.setLastClickTime(now)
                if (withThrottledVibration) vibrate()
                // The subtype is checked at click time, not at bind time.
                BaseNotification?.let {
                    when (it) {
                        is NotificationPhoneNumber -> { //找好友，绑定手机号
                            LoginModule.service.launchLoginVerifyPhone(AppContext.get(), 0)
                        }
                        is NotificationFaceBook -> {
                            // Facebook, contacts and school go to the SuggestFriendsActions passed
                            // to the constructor; school also receives the application context.
                            connectFriendAction.connectFacebook()
                        }
                        is NotificationContact -> {
                            connectFriendAction.connectContacts()
                        }
                        is NotificationFindSchool -> {
                            connectFriendAction.toSettingSchool(AppContext.get())
                        }
                    }
                }
            }
        }
    }

    fun bindData(child: BaseNotification?) {
        // Stored even when null, which clears the click target for this holder.
        this.BaseNotification = child
        with(itemView) {
            child?.let {
                when (it) {
                    is NotificationFaceBook -> { //Facebook连接
                        suggestChildHeadCiv.setImageResource(R.drawable.ic_facebook_42)
                        textFriendName.text =
                            context.getFormattedString(R.string.friends_allow_facebook_title)
                        onlineFollowReasonTv.text =
                            context.getFormattedString(R.string.friends_allow_facebook)
                    }
                    is NotificationContact -> { //手机联系人
                        suggestChildHeadCiv.setImageResource(R.drawable.ic_contact_42)
                        textFriendName.text =
                            context.getFormattedString(R.string.friends_allow_contact_title)
                        onlineFollowReasonTv.text =
                            context.getFormattedString(R.string.friends_allow_contact)
                    }
                    is NotificationFindSchool -> {
                        suggestChildHeadCiv.setImageResource(R.drawable.ic_home_school)
                        textFriendName.text =
                            context.getFormattedString(R.string.room_invite_friends_campus_title)
                        onlineFollowReasonTv.text =
                            context.getFormattedString(R.string.common_find_friends_school)
                    }
                    is NotificationPhoneNumber -> { //找好友，绑定手机号
                        suggestChildHeadCiv.setImageResource(R.drawable.ic_phonenumber_42)
                        textFriendName.text = context.getFormattedString(R.string.common_phone_number)
                        onlineFollowReasonTv.text =
                            context.getFormattedString(R.string.friends_allow_phone_num)
                    }
                }
            }
        }
    }
}
