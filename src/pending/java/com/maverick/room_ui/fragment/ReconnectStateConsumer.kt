/*
 * On every heartbeat, checks the room state and either shows the disconnect text in the dialog or
 * closes it.
 */
package com.maverick.room_ui.fragment

import android.widget.TextView
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class ReconnectStateConsumer(private val fragment: ReconnectChannelDialogFragment) : Consumer<HeartBeatEvent> {

    override fun accept(it: HeartBeatEvent) {
        with(fragment) {
            // States 1, 2, 4 and 5 rewrite the title and body on each tick, 3 dismisses the
            // dialog, and any other state leaves it unchanged.
            when (viewModelRoom.roomState.state) {
                1, 2, 4, 5 -> {
                    customView.findViewById<TextView>(R.id.textTitle).text = getString(R.string.room_disconnect_title)
                    customView.findViewById<TextView>(R.id.textDesc).text = getString(R.string.room_disconnect_body)
                }
                3 -> {
                    dismissAllowingStateLoss()
                }
            }
        }
    }
}
