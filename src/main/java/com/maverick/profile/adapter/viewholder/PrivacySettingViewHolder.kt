/*
 * Shows one privacy setting row whose text view opens the privacy visibility settings through the
 * profile service when tapped. The listener is attached once in init, so each holder has a single
 * listener whose debounce time is stamped on the clicked view.
 */
package com.maverick.profile.adapter.viewholder

import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Checkable
import com.maverick.album.adapter.ClickLogUtil
import com.maverick.album.adapter.ClickTimeTracker
import com.maverick.base.kotlin_ext.log
import com.maverick.base.kotlin_ext.setLastClickTime
import com.maverick.base.modules.ProfileModule
import com.maverick.base.widget.adapter.BaseViewHolder
import databinding.PrivacySettingViewBinding

class PrivacySettingViewHolder(
    private val parent: ViewGroup,
    binding: PrivacySettingViewBinding = PrivacySettingViewBinding.inflate(
        LayoutInflater.from(parent.context),
        parent,
        false
    )
) : BaseViewHolder(binding.root) {

    init {
        val settingView = binding.textSetting
        // Debounces at 500 ms with both log flags off, so neither log() call runs for this row.
        settingView.setOnClickListener(PrivacySettingClickListener(false, settingView, 500L, false))
    }

    /** Opens the privacy settings, ignoring repeated clicks within [debounceMillis]. */
    class PrivacySettingClickListener(
        private val logBeforeClick: Boolean,
        private val clickedView: View,
        private val debounceMillis: Long,
        private val logAfterClick: Boolean
    ) : View.OnClickListener {
        override fun onClick(view: View?) {
            ClickLogUtil.logViewClick(view, "it.toString()", "APP_CLICK_TAG")
            if (logBeforeClick) log()
            val currentClickTime = SystemClock.uptimeMillis()
            val elapsedTime = ClickTimeTracker.elapsedSinceLastClick(clickedView, currentClickTime)
            // A click passes only when the elapsed time is above debounceMillis, so with 500 ms an
            // elapsed time of 300 ms drops the tap; a Checkable view skips the time check and is
            // always accepted.
            if (elapsedTime > debounceMillis || clickedView is Checkable) {
                // The click time is stamped only on an accepted click, and before the settings are
                // launched.
                clickedView.setLastClickTime(currentClickTime)
                if (logAfterClick) log()
                ProfileModule.getService().launchSettingPrivacyVisible()
            }
        }
    }
}
