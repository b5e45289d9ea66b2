/*
 * Shows a knock request in room chat and lets the viewer accept it. The init block gives the
 * confirm view a nested listener that debounces taps at 500 ms. On a passing tap it tracks an
 * analytics event with the room id, the knocking user and the room's seat count, then asks the
 * view model to confirm the knock. The listener reads data, so data must be assigned before a
 * confirm tap can arrive.
 */
package com.maverick.room_ui.viewholder

import android.os.SystemClock
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import app.roomitem.ChatItem
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.album.adapter.LayoutInflateUtil
import com.maverick.base.kotlin_ext.logClick
import com.maverick.base.kotlin_ext.updateClickTime
import com.maverick.base.modules.RoomModule
import com.maverick.base.thirdparty.amplitude.AmplitudeTracker
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.adapter.BaseViewHolder
import com.maverick.common.room.viewmodel.RoomChatViewModel
import com.maverick.lobby.R

class KnockMessageViewHolder constructor(
        parent: ViewGroup,
        val viewModel: RoomChatViewModel?,
        val containerView: View =
                LayoutInflateUtil.inflate2(parent, R.layout.item_knock_message, parent, false, "<init>")
) : BaseViewHolder(containerView) {

    /**
     * Set by whoever binds the row; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var data: ChatItem

    init {
        val viewConfirm = containerView.findViewById<View>(R.id.viewConfirm)
        // Both logging flags are off and the gap is 500 ms, so two taps 300 ms apart produce one
        // confirm.
        viewConfirm.setOnClickListener(
                AcceptKnockClickListener(
                        false,
                        viewConfirm,
                        500,
                        false,
                        this
                )
        )
    }

    class AcceptKnockClickListener constructor(
            private val logBeforeClick: Boolean,
            private val view: View,
            private val interval: Long,
            private val logAfterClick: Boolean,
            private val viewHolder: KnockMessageViewHolder
    ) : View.OnClickListener {

        override fun onClick(v: View) {
            ClickLogUtil.logViewClick(v, "it.toString()", "APP_CLICK_TAG")
            if (logBeforeClick) {
                logClick()
            }

            val now: Long = SystemClock.uptimeMillis()
            if (ClickTimeTracker.elapsedSinceLastClick(view, now) > interval || view is Checkable) {
                view.updateClickTime(now)
                if (logAfterClick) {
                    logClick()
                }

                val roomId = viewHolder.data.chat.roomId
                // A null sender id becomes an empty string, which is both tracked and passed to
                // knockApplyConfirm.
                val uid = viewHolder.data.chat.fromUserId ?: ""
                val peopleAmount = RoomModule.getService().currentRoomSeatCount
                AmplitudeTracker.trackEvent(
                        eventName = "AcceptKnocktoJoinLockedRoom",
                        eventProperties = AmplitudeTracker.buildProperties(
                                "room_id" to roomId,
                                "user_id" to uid,
                                "current_people" to peopleAmount
                        )
                )

                // Without a view model the event is still tracked, but no confirm request is made.
                viewHolder.viewModel?.let { vm ->
                    LogUtil.info("debug", " nickname = ${viewHolder.data.senderName} ")
                    vm.knockApplyConfirm(
                            roomId,
                            uid,
                            viewHolder.data.chat.messageIdServer ?: ""
                    )
                }
            }

        }

    }

}
