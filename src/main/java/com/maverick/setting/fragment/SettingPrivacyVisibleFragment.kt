/*
 * Shows two rows for hangout history visibility, private and public. Tapping the row that is not
 * the current setting sends the new value through SettingViewModel and observes the result. When
 * the result arrives, the choice is logged to analytics and the debug log, and the two check icons
 * are redrawn from UserManager.currentUser. The icons are drawn once when the view is first
 * created and again after each result.
 */
package com.maverick.setting.fragment

import analytics.AnalyticsLogger
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import com.maverick.base.util.Logger
import com.maverick.base.util.UserManager
import kotlinx.android.synthetic.main.fragment_setting_privacy_visible.*
import com.maverick.base.kotlin_ext.observe
import base.BaseCachedViewFragment
import com.maverick.base.kotlin_ext.click
import com.maverick.base.kotlin_ext.setVisible

class SettingPrivacyVisibleFragment : BaseCachedViewFragment() {
    companion object {
        const val DEFAULT_VALUE = 0
    }

    private val viewModel by viewModels<SettingViewModel>()

    override fun onViewCreatedForTheFirstTime(view: View, savedInstanceState: Bundle?) {
        super.onViewCreatedForTheFirstTime(view, savedInstanceState)
        setToolbarTitleAndNavigationIcon(true, getString(R.string.settings_hangout_history))
        updateHistoryIcons()
        // History privacy values: 1 = private, 0 = public
        viewHistoryPrivateClick.click {
            // The guard skips the request when the stored value is already 1, so tapping the
            // selected row sends nothing.
            if (UserManager.currentUser.historyPrivacy != 1) {
                observe(viewModel.setHangoutHistoryPrivacy(1)) {
                    AnalyticsLogger.logEvent("HangoutHistoryPrivacy", "Private")
                    AnalyticsLogger.logDebug("HangoutHistoryPrivacy", "Private")
                    Logger.logDebug("setHangoutHistoryPrivacy: privacy = " + "Private")
                    // currentUser is read again here, so the icons show whatever value it holds
                    // when the result is delivered, not the value at tap time.
                    updateHistoryIcons()
                }
            }
        }
        viewHistoryPublicClick.click {
            // Same guard as the private row, checking for 0 instead.
            if (UserManager.currentUser.historyPrivacy != 0) {
                observe(viewModel.setHangoutHistoryPrivacy(0)) {
                    AnalyticsLogger.logEvent("HangoutHistoryPrivacy", "Public")
                    AnalyticsLogger.logDebug("HangoutHistoryPrivacy", "Public")
                    Logger.logDebug("setHangoutHistoryPrivacy: privacy = " + "Public")
                    updateHistoryIcons()
                }
            }
        }
    }

    /**
     * Exactly one icon is visible: the public icon when isHistoryPublic() is true, and the private
     * icon otherwise.
     */
    fun updateHistoryIcons() {
        imageHistoryPublic.setVisible(UserManager.currentUser.isHistoryPublic())
        imageHistoryPrivate.setVisible(!UserManager.currentUser.isHistoryPublic())
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_privacy_visible
    }
}
