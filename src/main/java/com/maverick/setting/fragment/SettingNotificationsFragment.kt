/*
 * Shows the notification settings screen. Four switches each map to one bit of the current user's
 * pushSettings, and a set bit means that notification is off. Each toggle builds a new mask from
 * the cached user's value and sends it through updateUserPushSettings. The success closure saves
 * that mask to the user, and the failure closure only logs. Every onStart fetches the muted-user
 * list again to show its total.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.clickNoRepeat
import com.maverick.base.kotlin_ext.hideKeyboard
import com.maverick.base.modules.Modules
import com.maverick.base.proto.LobbyProto
import com.maverick.base.util.AppContext
import com.maverick.base.util.LogUtil
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R

class SettingNotificationsFragment : BaseSwipeBackFragment() {
    internal val viewModel: SettingViewModel by viewModels()

    companion object {
        // Under the set-bit-means-off rule, 0 leaves every switch on.
        const val DEFAULT_FLAGS = 0
        fun getInstance() = SettingNotificationsFragment()

        val TAG: String = SettingNotificationsFragment::class.java.name
    }

    // Push setting bit for each switch, in switch order
    internal val flagValues = listOf(1, 2, 4, 8)

    override fun getLayoutId(): Int {
        return R.layout.fragment_setting_notifications
    }

    /**
     * Read fresh on every toggle, so a mask saved by the success closure becomes the base for the
     * next change.
     */
    fun getPushSettings(): Int {
        return UserManager.currentUser().pushSettings
    }

    /**
     * Replaced by the list onStart loads when the fetch succeeds.
     */
    var mutedUserList: LobbyProto.UserList = LobbyProto.UserList.getDefaultInstance()

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).setNavVisible(true, getString(R.string.setting_notification_title), ContextCompat.getColor(AppContext.getContext(), R.color.setting_title_color))
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).onBackClick = {
            hideKeyboard(context = this)
        }
        requireView().findViewById<View>(R.id.viewMutedAccounts).let { it.setOnClickListener(MutedAccountsClickListener(false, it, 500L, false, this)) }

        val switches = arrayOf(
            requireView().findViewById<SwitchCompat>(R.id.switchAllowTrendingRoom),
            requireView().findViewById<SwitchCompat>(R.id.switchAllowDailyVisitors),
            requireView().findViewById<SwitchCompat>(R.id.switchAllowNewFollowers),
            requireView().findViewById<SwitchCompat>(R.id.switchAllowFriendsOnline)
        )

        for ((index, switchCompat) in switches.withIndex()) {
            // A set bit means the notification is turned off
            switchCompat.isChecked = (getPushSettings() and flagValues[index]) == 0
            switchCompat.setOnCheckedChangeListener { _, isChecked ->
                val flag = flagValues[index]
                // Example: from 5, turning the first switch on clears bit 1 to give 4, and turning
                // the second off sets bit 2 to give 7. On failure the switch keeps its new
                // position while the stored mask stays the same.
                val newPushSettings = if (isChecked) getPushSettings() and flag.inv() else getPushSettings() or flag
                viewModel.updateUserPushSettings(
                    newPushSettings,
                    SettingNotificationsFragmentSetupViewsClosure2x1x1(newPushSettings),
                    SettingNotificationsFragmentSetupViewsClosure2x1x2(this)
                )
            }
        }

        requireView().findViewById<View>(R.id.viewTurnedOffAccounts).clickNoRepeat {
            Modules.setting().routeToSettingMute(name = "notifications_page")
        }
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so the count shown is refreshed after returning from the mute
        // screen.
        viewModel.getMutedUserList(32, 0,
            onSuccess = {
                requireView().findViewById<TextView>(R.id.textMutedAccounts).setText(it.total.toString())
                mutedUserList = it
            },
            onFailed = {
                LogUtil.error(tagName, it)
            }
        )
    }
}
