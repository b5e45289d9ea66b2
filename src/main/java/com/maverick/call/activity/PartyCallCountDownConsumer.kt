/*
 * Updates the party-call countdown label on each received heartbeat, using the activity's
 * callState as a counter.
 */
package com.maverick.call.activity

import android.widget.TextView
import com.maverick.base.util.HeartBeatEvent
import com.maverick.lobby.R
import io.reactivex.functions.Consumer

class PartyCallCountDownConsumer(
    val activity: InAppCallFullscreenActivity
) : Consumer<HeartBeatEvent> {
    
    override fun accept(value: HeartBeatEvent) {
        // The counter is incremented first and the remaining value is 60 minus it. A callState of
        // 1 gives 59, shown as "00 : 59".
        activity.callState++
        val countdownValue = 30L - activity.callState + 30
        
        val minute = countdownValue / 60
        val second = countdownValue % 60
        
        val tvPartyCallCountDown = activity.findViewById<TextView>(R.id.textPartyCallCountDown)
        tvPartyCallCountDown.text = String.format("%02d : %02d", minute, second)
    }
}
