/*
 * Handles taps on the settings layout of a ProfileBasicInfoView. Each accepted tap stamps the
 * layout's last click time, which later taps read back through ClickTimeTracker, and then opens
 * settings through ProfileModule.
 */
package com.maverick.profile.widget

import com.maverick.base.util.ViewUtils
import android.view.View
import android.widget.Checkable
import android.widget.FrameLayout
import com.maverick.base.modules.ProfileModule
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager

/**
 * Opens settings. The tap is debounced for 500 ms and only the profile owner passes the self
 * check.
 */
class SettingClickListener(sharedInterval: Boolean, val settingsLayout: View, interval: Long, checkable: Boolean, val owner: ProfileBasicInfoView) :
    View.OnClickListener {
    override fun onClick(v: View) {
        Logger.debug(v.toString())
        val currentTimeMillis = System.currentTimeMillis()
        // The gap must exceed 500 ms: with a last click at 1000 and a tap at 1500 the tap is
        // dropped, while a tap at 1501 passes.
        if (ClickTimeTracker.elapsedSinceLastClick(
                settingsLayout,
                currentTimeMillis
            ) > 500 || settingsLayout is Checkable
        ) {
            // The time is stamped before the self check, so a tap on another user's profile still
            // starts a new 500 ms window.
            ViewUtils.setLastClickTime(settingsLayout, currentTimeMillis)
            (settingsLayout as FrameLayout)
            // 只能编辑自己的信息
            if (UserManager.isSelf(owner.userId)) {
                ProfileModule.service.toSettingAct(owner.context)
            }
        }
    }
}
