/*
 * Renders a three-box countdown toward roll-call times read from RollCallManager. binds picks the
 * mode: while the home service reports check-in on time, it uses color_34FF60 styling and counts
 * down to the end of a five-minute window after a roll call; otherwise it uses white styling and
 * counts down to the next roll call. Each call computes the remaining time once, so the host must
 * call binds again to move the digits forward.
 */
package com.maverick.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.maverick.base.kotlin_ext.getContextStringDefault
import com.maverick.base.modules.HomeModule
import com.maverick.base.widget.ShapeView
import com.maverick.common.rollcall.RollCallManager
import com.maverick.lobby.R
import java.util.Locale

class HomeCountDownView @JvmOverloads constructor(context: Context, attr: AttributeSet ?= null): ConstraintLayout(context, attr) {

    init {
        LayoutInflater.from(context).inflate(R.layout.layout_home_count_donw, this, true)
    }

    /**
     * Splits milliseconds into hours, minutes and seconds held in day, hour and minute; e.g.
     * 3,723,000 gives day 1, hour 2, minute 3, shown as "01", "02", "03". The first box is not
     * wrapped at 24, so 30 hours shows "30".
     */
    private fun setDuringTime(time: Long) {
        if (time > 0) {
            val day = time / (60 * 60 * 1000).toLong()
            val hour = (time - day * (60 * 60 * 1000)) / (60 * 1000)
            val minute = (time - day * (60 * 60 * 1000) - hour * (60 * 1000)) / 1000

            findViewById<ShapeView>(R.id.textCountDownHour).text = if (day > 0) String.format(Locale.ENGLISH, "%02d", day) else "00"
            findViewById<ShapeView>(R.id.textCountDownMin).text = if (hour > 0) String.format(Locale.ENGLISH, "%02d", hour) else "00"
            findViewById<ShapeView>(R.id.textCountDownSecond).text = if (minute > 0) String.format(Locale.ENGLISH, "%02d", minute) else "00"
        } else {
            findViewById<ShapeView>(R.id.textCountDownHour).text = "00"
            findViewById<ShapeView>(R.id.textCountDownMin).text = "00"
            findViewById<ShapeView>(R.id.textCountDownSecond).text = "00"
        }
    }

    private fun setOnTimeCountDown(yourRollCallAt: Long, nextRollCallAt: Long) {
        // Length of the check-in window that follows a roll call
        val onTimeDuration = 300000L
        // A nonzero own roll call whose window is still open wins; e.g. yourRollCallAt one minute
        // ago leaves 240,000 ms, shown as "00", "04", "00". If neither window applies, the boxes
        // keep their previous text.
        if (System.currentTimeMillis() < yourRollCallAt + onTimeDuration && yourRollCallAt != 0L) {
            setDuringTime(yourRollCallAt + onTimeDuration - System.currentTimeMillis())
        } else if (nextRollCallAt != 0L &&  System.currentTimeMillis() < nextRollCallAt + onTimeDuration) {
            setDuringTime(nextRollCallAt + onTimeDuration - System.currentTimeMillis())
        }
    }

    fun binds() {
        // Both times are multiplied by 1000 so they compare with System.currentTimeMillis in
        // milliseconds.
        val yourRollTime = RollCallManager.getYourRollCallAtTime() * 1000
        val nextRollTime = RollCallManager.getNextRollCallAtTime() * 1000

        if (HomeModule.getService().isCheckInOnTime()) {
            findViewById<TextView>(R.id.textHomeCountDownTitle).text = context.getContextStringDefault(R.string.check_in_party_time)
            findViewById<TextView>(R.id.textHomeCountDownTitle).setTextColor(ContextCompat.getColor(context, R.color.color_34FF60))

            val views = listOf<ShapeView>(findViewById(R.id.textCountDownHour), findViewById(R.id.textCountDownMin), findViewById(R.id.textCountDownSecond))
            views.forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.colorBlack))
                it.setSolidColor(ContextCompat.getColor(context, R.color.color_34FF60))
            }

            setOnTimeCountDown(yourRollTime, nextRollTime)
        } else {
            findViewById<TextView>(R.id.textHomeCountDownTitle).text = context.getContextStringDefault(R.string.homepage_next_roll_call)
            // A next roll call of 0 or one already passed gives a negative value, which shows as
            // all zeros.
            setDuringTime(nextRollTime - System.currentTimeMillis())
            findViewById<TextView>(R.id.textHomeCountDownTitle).setTextColor(ContextCompat.getColor(context, R.color.colorWhite))

            val views = listOf<ShapeView>(findViewById(R.id.textCountDownHour), findViewById(R.id.textCountDownMin), findViewById(R.id.textCountDownSecond))
            views.forEach {
                it.setTextColor(ContextCompat.getColor(context, R.color.colorWhite70))
                it.setSolidColor(ContextCompat.getColor(context, R.color.colorWhite15))
            }
        }
    }
}
