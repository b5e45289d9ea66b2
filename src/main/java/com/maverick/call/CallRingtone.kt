package com.maverick.call

import android.media.Ringtone
import android.media.RingtoneManager
import com.maverick.base.util.AppContext

/**
 * The device's default ringtone, played by the incoming-call screen; loaded on first use and
 * shared, so stopping it stops the one that is playing. Null when the device has none.
 */
val defaultRingtone: Lazy<Ringtone?> = lazy {
    RingtoneManager.getRingtone(
        AppContext.getContext(),
        RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE)
    )
}
