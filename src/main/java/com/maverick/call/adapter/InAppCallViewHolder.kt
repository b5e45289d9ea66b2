/*
 * Shows one in-app call entry in the room calling list and turns a tap on the row into a request
 * to cancel that call. bindCall sets the nickname, then picks the card color, text color and close
 * icon from the call state. It then installs a new InAppCallClickListener that holds that
 * UserToCall. The listener logs the click and checks the debounce against the row view. Only when
 * the check passes does it hand the call to CallModule.service.cancelRoomCall.
 */
package com.maverick.call.adapter

import android.os.SystemClock
import android.view.View
import android.widget.Checkable
import com.blankj.utilcode.util.LogUtils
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
import kotlinx.android.synthetic.main.item_inapp_call.view.*

class InAppCallViewHolder(
    val containerView: View
): BaseViewHolder(containerView) {

    // RoomCallingAdapter calls this for items whose isSipCall is false. The position goes to the
    // base holder's bindTo before any view is touched.
    fun bindCall(userToCall: UserToCall, position: Int) {
        super.bindTo(position)
        containerView.textInAppUserToCall.text = userToCall.nickname
        // Calling and Timeout keep dark text and the dark close icon, differing only in card
        // color, while Declined switches text and icon to white. Any other state changes nothing,
        // so a recycled row keeps the colors of the item it showed before.
        when (userToCall.callState) {
            CallState.Calling -> {
                LogUtils.d("bigbug", "CallState.Calling ${userToCall.userId}")
                containerView.cardInAppUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.color_FF34FF60))
                containerView.textInAppUserToCall.setTextColor(AppContext.getContext().getColor(R.color.colorBlack_70))
                containerView.imageCloseInAppCall.setImageResource(R.drawable.ic_close_call)
            }
            CallState.Timeout -> {
                LogUtils.d("bigbug", "CallState.Timeout ${userToCall.userId}")
                containerView.cardInAppUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.colorWhite30))
                containerView.textInAppUserToCall.setTextColor(AppContext.getContext().getColor(R.color.colorBlack_70))
                containerView.imageCloseInAppCall.setImageResource(R.drawable.ic_close_call)
            }
            CallState.Declined -> {
                LogUtils.d("bigbug", "CallState.Declined ${userToCall.userId}")
                containerView.cardInAppUserToCall.setCardBackgroundColor(AppContext.getContext().getColor(R.color.color_FFFF0000))
                containerView.textInAppUserToCall.setTextColor(AppContext.getContext().getColor(android.R.color.white))
                containerView.imageCloseInAppCall.setImageResource(R.drawable.ic_close_call_white)
            }
            else -> {}
        }
        // A new listener is set on every bind, so the captured call always matches the item now on
        // screen. Both log flags are false and the debounce threshold is 500.
        containerView.setOnClickListener(
            InAppCallClickListener(
                false,
                containerView,
                500,
                false,
                userToCall
            )
        )
    }

    // Everything the tap needs is fixed at construction, so onClick never reads the adapter's item
    // again.
    class InAppCallClickListener(
        private val isLogClickBefore: Boolean,
        private val targetView: View,
        private val delayMillis: Long,
        private val isLogClickAfter: Boolean,
        private val call: UserToCall
    ): View.OnClickListener {
        override fun onClick(v: View?) {
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
            // Listeners built by bindCall pass false here and below, so these extra log calls
            // don't run for them.
            if(isLogClickBefore) {
                getAllViewIdAsString()
            }
            val now = SystemClock.uptimeMillis()
            // Debounce repeated clicks; checkable views always pass
            if (ClickTimeTracker.clickUptimeMills(targetView, now) > delayMillis
                || targetView is Checkable
            ) {
                // The time is stored only when a click passes, so rejected taps don't update it.
                targetView.setClickUptimeMills(now)
                if(isLogClickAfter) {
                    getAllViewIdAsString()
                }
                // Cancelling is the tap's only effect; the row is not redrawn here.
                CallModule.service.cancelRoomCall(call)
            }
        }
    }
}
