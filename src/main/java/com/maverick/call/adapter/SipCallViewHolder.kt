/*
 * Shows one SIP call entry in the room calling list and lets a tap on the row cancel that call.
 * bindCall writes the nickname and, by call state, sets the card color, the phone icon, the text
 * color and the close icon. It then attaches a SipCallClickListener that captures the UserToCall.
 * On a tap, the listener logs the click and applies a 500 debounce keyed on the row view. Only a
 * passing click reaches CallModule.service.cancelRoomCall.
 */
package com.maverick.call.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.getAllViewIdAsString
import com.maverick.base.kotlin_ext.setClickUptimeMills
import com.maverick.base.modules.CallModule
import com.maverick.base.modules.call.CallState
import com.maverick.base.modules.call.UserToCall
import com.maverick.base.util.AppContext
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.item_sip_call.view.*

class SipCallViewHolder(
    val containerView: View
) : BaseViewHolder(containerView) {

    // RoomCallingAdapter uses this for items whose isSipCall is true. bindTo runs first so the
    // base holder gets the position.
    fun bindCall(userToCall: UserToCall, position: Int) {
        super.bindTo(position)
        containerView.textSipUserToCall.text = userToCall.nickname
        // Unlike the in-app row, the phone icon also changes: Declined uses the white variants of
        // both icons with white text, while Calling and Timeout share the dark ones. States not
        // listed leave every view as it was, including colors from a previously bound item.
        when (userToCall.callState) {
            CallState.Calling -> {
                containerView.cardSipUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.color_FF53D9FF))
                containerView.imageSipCall.setImageResource(R.drawable.ic_call_pop_invitecalling)
                containerView.textSipUserToCall.setTextColor(AppContext.getContext().getColor(R.color.colorBlack_70))
                containerView.imageCloseSipCall.setImageResource(R.drawable.ic_close_call)
            }
            CallState.Timeout -> {
                containerView.cardSipUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.colorWhite30))
                containerView.imageSipCall.setImageResource(R.drawable.ic_call_pop_invitecalling)
                containerView.textSipUserToCall.setTextColor(AppContext.getContext().getColor(R.color.colorBlack_70))
                containerView.imageCloseSipCall.setImageResource(R.drawable.ic_close_call)
            }
            CallState.Declined -> {
                containerView.cardSipUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.color_FFFF0000))
                containerView.imageSipCall.setImageResource(R.drawable.ic_call_pop_invitecalling_white)
                containerView.textSipUserToCall.setTextColor(AppContext.getContext().getColor(android.R.color.white))
                containerView.imageCloseSipCall.setImageResource(R.drawable.ic_close_call_white)
            }
            else -> {}
        }
        // Rebinding replaces the listener, so a tap always cancels the call now displayed. The log
        // flags are false and the threshold is 500.
        containerView.setOnClickListener(
            SipCallClickListener(
                false,
                containerView,
                500,
                false,
                userToCall
            )
        )
    }

    // Keeps the call and view from bind time, so onClick needs nothing from the adapter.
    class SipCallClickListener(
        private val isLogClickBefore: Boolean,
        private val targetView: View,
        private val delayMillis: Long,
        private val isLogClickAfter: Boolean,
        private val call: UserToCall
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
            // bindCall creates this listener with both log flags false, so neither extra log call
            // runs for its rows.
            if(isLogClickBefore) {
                getAllViewIdAsString()
            }
            val now = SystemClock.uptimeMillis()
            // Debounce repeated clicks; checkable views always pass
            if (ClickTimeTracker.clickUptimeMills(targetView, now) > delayMillis
                || targetView is Checkable
            ) {
                // Recording happens only inside the passing branch, so taps that fail the check
                // leave the stored time unchanged.
                targetView.setClickUptimeMills(now)
                if(isLogClickAfter) {
                    getAllViewIdAsString()
                }
                // The tap only asks the call service to cancel; any visible change has to come
                // from the list being updated and rebound.
                CallModule.service.cancelRoomCall(call)
            }
        }
    }
}
