/*
 * Shows a suggested contact with a head letter, name and optional recommendation reason. There are
 * two tap targets, and both hand the bound UserListItem to the MorePartyActionListener. Tapping
 * sipCallView calls onRoomAction after a vibration and a shake animation. Tapping
 * inviteContactView calls onRoomLongClick. The listeners are attached once per holder and read its
 * lateinit data at tap time, so bindContact must come first.
 */
package com.maverick.home.adapter.viewholder


import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.chat.checkCallDisabled
import app.home.binding.HomeContactFriendsBinding
import app.home.item.UserListItem
import com.maverick.base.kotlin_ext.setVisibleOrGone
import com.maverick.base.kotlin_ext.shakeAnimation
import com.maverick.base.kotlin_ext.vibrate
import com.maverick.base.util.StringUtils
import com.maverick.base.util.applyRippleBackground
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.home.listeners.MorePartyActionListener

class HomeSuggestionViewHolder(
    parent: ViewGroup,
    private val clickListener: MorePartyActionListener,
    context: Context = parent.context,
    private val viewBinding: HomeContactFriendsBinding = HomeContactFriendsBinding.inflate(
        LayoutInflater.from(context),
        parent,
        false
    )
) : BaseViewHolder(viewBinding.root) {

    private lateinit var data: UserListItem

    fun bindContact(data: UserListItem, position: Int) {
        super.bindTo(position)
        this.data = data
        // The head letter is taken from the same contactName shown on the next line.
        viewBinding.headLetterText.text = StringUtils.headLetterOf(data.contactName)
        viewBinding.contactNameText.text = data.contactName
        // The reason line is gone when recommendReason is null, empty or only whitespace. Its text
        // is still assigned on the next line either way.
        viewBinding.descText.setVisibleOrGone(!data.userPb.recommendReason.isNullOrBlank())
        viewBinding.descText.text = data.userPb.recommendReason
        data.userPb.checkCallDisabled()
        // sipCallView is set gone on every bind, whatever the item holds.
        viewBinding.sipCallView.setVisibleOrGone(false)
    }

    /**
     * Even though it is written below bindContact, this block runs at construction, before any
     * bind.
     */
    init {
        viewBinding.root.applyRippleBackground(0f)
        viewBinding.sipCallView.setOnClickListener(
            SipCallClickListener(
                false,
                viewBinding.sipCallView,
                500L,
                false,
                viewBinding,
                this
            )
        )

        viewBinding.inviteContactView.setOnClickListener(
            ContactClickListener(
                false,
                viewBinding.inviteContactView,
                500L,
                false,
                this
            )
        )
    }

    /**
     * Keeps the binding so it can animate sipCallIconView, which is a different view from the
     * clicked sipCallView.
     */
    private class SipCallClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        val binding: HomeContactFriendsBinding,
        val holder: HomeSuggestionViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            // The vibration and the icon shake happen before the action is forwarded.
            vibrate()
            binding.sipCallIconView.shakeAnimation()
            holder.clickListener.onRoomAction(holder.data)
        }
    }

    private class ContactClickListener(
        vibrateOnClick: Boolean,
        clickedView: View,
        debounceMillis: Long,
        vibrateOnAccept: Boolean,
        private val holder: HomeSuggestionViewHolder
    ) : ClickListener(vibrateOnClick, clickedView, debounceMillis, vibrateOnAccept) {
        override fun doClick(it: View) {
            super.doClick(it)
            // An ordinary tap on the invite view is forwarded as onRoomLongClick, with the item
            // bound at tap time.
            holder.clickListener.onRoomLongClick(holder.data)
        }
    }
}
