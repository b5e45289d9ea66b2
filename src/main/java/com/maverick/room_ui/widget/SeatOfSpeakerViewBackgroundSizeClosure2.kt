/*
 * Returns one third of DensityUtil's screen width on each invoke, rounded down by integer
 * division.
 */
package com.maverick.room_ui.widget

import android.content.Context
import com.maverick.base.util.DensityUtil

internal class SeatOfSpeakerViewBackgroundSizeClosure2(val context: Context) : Function0<Int> {
    override fun invoke(): Int = DensityUtil.getScreenWidth(context) / 3
}
