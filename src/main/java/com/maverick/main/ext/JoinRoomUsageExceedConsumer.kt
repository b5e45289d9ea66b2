/*
 * Shows the premium ban popup on the main activity whenever a JoinRoomErrorByUsageExceedEvent
 * arrives, which UsageTimeConsumer posts when its in-room remaining time counts down to exactly
 * zero.
 */
package com.maverick.main.ext

import com.maverick.base.event.JoinRoomErrorByUsageExceedEvent
import com.maverick.lobby.R
import com.maverick.main.activity.MainActivity
import io.reactivex.functions.Consumer
import dialog.AdPopupDialog

class JoinRoomUsageExceedConsumer(val activity: MainActivity) : Consumer<JoinRoomErrorByUsageExceedEvent> {

    override fun accept(it: JoinRoomErrorByUsageExceedEvent) {
        val dialog = AdPopupDialog(activity)
        dialog.show(
            title = activity.getString(R.string.premium_time_0min_popup_title),
            content = activity.getString(R.string.premium_time_3min_popup_subtitle),
            buttonText = activity.getString(R.string.premium_time_3min_popup_button),
            laterText = activity.getString(R.string.premium_time_3min_popup_later),
            icon = R.drawable.ic_premium_ban,
        )
        // The handlers are attached after show, and each closure is handed this same dialog
        // instance.
        dialog.onButtonClick = MainActivityExtOnJoinRoomErrorByUserExceedEventClosure1x1(activity, dialog)
        dialog.onLaterClick = MainActivityExtOnJoinRoomErrorByUserExceedEventClosure1x2(dialog)
    }
}
