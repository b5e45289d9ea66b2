package app.album.listener

import android.app.Activity
import com.maverick.base.thirdparty.notch.NotchHelper

/**
 * Keeps the photo edit screen's content below the display notch.
 */
class PhotoEditNotchListener(private val activity: Activity) : NotchHelper.NotchCallback {

    override fun onResult(notchInfo: NotchHelper.NotchInfo) {
        activity.padBelowNotch(notchInfo)
    }
}
