/*
 * Settings screen that toggles explore-tab visibility through one bit of the user's privacy
 * settings and links to rules, account deletion, terms and privacy policy pages. A switch change
 * sends the full bitmask to the view model and posts an explore-tab event right away. The success
 * callback re-syncs the switch from the server value, caches it and notifies the profile page. The
 * failure callback reverts the switch and event to the cached value. Other rows only navigate,
 * each through debounced clicks.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.navigation.fragment.findNavController
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.component.LogHelper
import com.maverick.base.event.ExploreTabDisplayEvent
import com.maverick.base.kotlin_ext.applySingleDebouncing
import com.maverick.base.kotlin_ext.setVisible
import com.maverick.base.modules.MainModule
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.thirdparty.amplitude.UserPropertyAmp
import com.maverick.base.util.UserManager
import com.maverick.base.viewmodel.LogoutViewModel
import com.maverick.common.profile.UpdatePrivacySettingEvent
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.base.AppEnvConfig
import com.maverick.lobby.R
import kotlinx.android.synthetic.main.fragment_other_setting.*

class OtherSettingFragment : BaseSwipeBackFragment() {

    companion object {
        fun getInstance() = OtherSettingFragment()

        val TAG: String = OtherSettingFragment::class.java.name
    }

    // privacy settings bit that controls the explore tab
    private val exploreTabFlag = 16

    // Reads the cached user on every call, so after a successful save it returns the value stored
    // by savePrivacySettings.
    private fun readPrivacySettings(): Int {
        return UserManager.currentUser.privacySettings
    }

    private val viewModel by viewModels<SettingViewModel>()


    override fun getLayoutId(): Int = R.layout.fragment_other_setting

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {

        //explore tab setting
        switchExploreTab.isChecked = (readPrivacySettings() and exploreTabFlag) == 16

        // Builds the new mask by setting or clearing only bit 16 and keeping the others; for
        // example, settings 5 checked gives 5 or 16 = 21, and 21 unchecked gives 21 and inv(16) =
        // 5.
        switchExploreTab.onCheckedChange = { isChecked ->
            val flags = if (isChecked) readPrivacySettings() or exploreTabFlag else
                readPrivacySettings() and exploreTabFlag.inv()

            viewModel.updatePrivacySettings(flags, {
                LogHelper.logDebug(it.user.privacySettings, "privacySettings ", getTagName())
                // Sets the switch from the server's returned value instead of the requested one,
                // in case they differ.
                switchExploreTab.isChecked = (exploreTabFlag and it.user.privacySettings) == 16
                // Saving here makes later readPrivacySettings calls, including the failure path,
                // see the server value.
                UserManager.savePrivacySettings(it.user.privacySettings)

                //通知个人页更新开关状态
                RxBus.getInstance().post(UpdatePrivacySettingEvent(it.user.privacySettings))

                //发出是否显示探索tab的事件
                RxBus.getInstance().post(ExploreTabDisplayEvent(isChecked))

                UserPropertyAmp.reportExploreTabEnabled()
            }, {
                //发出是否显示探索tab的事件
                RxBus.getInstance().post(ExploreTabDisplayEvent((readPrivacySettings() and exploreTabFlag) == 16))
                // The cache was not updated on failure, so reading it restores the switch to the
                // last saved state.
                switchExploreTab.isChecked = (readPrivacySettings() and exploreTabFlag) == 16
                UserPropertyAmp.reportExploreTabEnabled()
            })

            //发出是否显示探索tab的事件
            RxBus.getInstance().post(ExploreTabDisplayEvent(isChecked))
        }

        //setting act
        viewBehaveClick.foreground = context!!.getDrawable(R.drawable.white_ripple)


        //delete account
        viewDelAccountClick.foreground = context!!.getDrawable(R.drawable.white_ripple)

        //term service
        viewTermsOfServiceClick.foreground = context!!.getDrawable(R.drawable.white_ripple)


        //privacy policy
        viewPrivacyPolicyClick.foreground = context!!.getDrawable(R.drawable.white_ripple)

        // Back pops this screen off the navigation stack rather than finishing the activity.
        viewBack.applySingleDebouncing { findNavController().popBackStack() }

        // Account deletion uses an explicit 1200 debounce interval, while the other rows use the
        // helper's default.
        viewDelAccountClick.applySingleDebouncing(1200) {
            it.findNavController().navigate(R.id.action_global_delAccountFragment)
        }

        viewBehaveClick.applySingleDebouncing {
            it.findNavController().navigate(R.id.nav_rule)
        }

        viewTermsOfServiceClick.applySingleDebouncing {
            it.findNavController().navigate(R.id.nav_terms_of_service)
        }

        viewPrivacyPolicyClick.applySingleDebouncing {
            // The privacy page gets its address as the "url" argument from the environment config.
            it.findNavController().navigate(R.id.nav_profile_html, bundleOf("url" to AppEnvConfig.PRIVACY_POLICY_URL))
        }


        val logoutViewModel = ViewModelProvider(this).get(LogoutViewModel::class.java)

        // The bottom spacer is shown only while the floating view is present, so content is not
        // hidden behind it.
        if (MainModule.service.floatingViewIsGone()) {
            bottomSpaceView.setVisible(false)
        } else {
            bottomSpaceView.setVisible(true)
        }
    }
}
