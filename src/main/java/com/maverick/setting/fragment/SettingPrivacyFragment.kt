/*
 * Shows the privacy settings screen. Each switch is set from the current user's stored info, read
 * through UserManager, and gets a listener object that handles its changes. The privacySettings
 * property re-reads that stored bitmask on every access, so each check sees the latest value and
 * not a copy taken when the fragment was created. The private-profile switch is refreshed again
 * whenever a ChangePrivateProfileSwitchEvent arrives on RxBus, and the blocked-user count is
 * refreshed on every resume.
 */
package com.maverick.setting.fragment

import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.event.ChangePrivateProfileSwitchEvent
import com.maverick.base.kotlin_ext.popBack
import com.maverick.base.kotlin_ext.setViewVisible
import com.maverick.base.thirdparty.RxBus
import com.maverick.base.util.AppContext
import com.maverick.base.util.UserManager
import com.maverick.base.util.login.FlagUtils
import com.maverick.common.profile.viewmodel.SettingViewModel
import com.maverick.lobby.R
import com.trello.rxlifecycle3.android.FragmentEvent
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.android.synthetic.main.fragment_setting_privacy.*

/**
 * 隐私设置
 */
class SettingPrivacyFragment : BaseSwipeBackFragment() {

    val viewModel by viewModels<SettingViewModel>()
    // Bit masks into privacySettings, one per switch in the list built in onFirstViewCreated2; an
    // entry's index must match its switch's index in that list.
    val privacyMasks = listOf(
        1
    )

    override fun getLayoutId(): Int =
        R.layout.fragment_setting_privacy

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        viewFragmentTitle.setNavVisible(
            true, getString(R.string.settings_privacy),
            ContextCompat.getColor(AppContext.getContext(), R.color.setting_title_color)
        )

        viewFragmentTitle.onBackClick = { popBack() }

        // The stored flag says calls are disabled, so the switch shows its inverse.
        switchAllowCallMe.isChecked = !UserManager.getUserInfo().disableCalled
        switchAllowCallMe.setOnCheckedChangeListener(AllowCallMeSwitchListener(this))

        listOf(
            switchAllowTurnOnCamera
        ).forEachIndexed { index, switchCompat ->
            switchCompat.isChecked =
                (privacySettings and privacyMasks[index]) == defaultFlags
            switchCompat.setOnCheckedChangeListener(
                PrivacyOptionSwitchListener(
                    this,
                    index,
                    switchCompat
                )
            )
        }

        switchAllowGroupPic.isChecked = FlagUtils.isGroupPicDisabled(privacySettings)
        switchAllowGroupPic.setOnCheckedChangeListener(PrivacyFlagSwitchListener(this))

        viewAllowTurnOnCamera.setViewVisible(true)
        updatePrivateProfileSwitch()
        // Bound until DESTROY so the subscription ends with the fragment, and observed on the main
        // thread because the handler touches a view.
        RxBus.getInstance().toObservable(ChangePrivateProfileSwitchEvent::class.java)
            .compose(bindUntilEvent<ChangePrivateProfileSwitchEvent>(FragmentEvent.DESTROY))
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { updatePrivateProfileSwitch() }
        viewBlockList.setOnClickListener(BlockedListClickListener(false, viewBlockList, 500L, false))
        viewTouchSwitchPrivateProfile.setOnClickListener(
            SwitchPrivateProfileClickListener(false, viewTouchSwitchPrivateProfile, 500L, false, this)
        )
    }


    val privacySettings: Int
        get() = UserManager.getUserInfo().privacySettings

    fun updatePrivateProfileSwitch() {
        switchPrivateProfile.isChecked = FlagUtils.isPrivateProfile2(privacySettings)
    }


    override fun onResume() {
        super.onResume()
        textBlockListCount.text = UserManager.getUserInfo().blockCount.toString()
    }

    companion object {
        const val defaultFlags = 0
        fun getInstance() = SettingPrivacyFragment()

        val TAG: String = SettingPrivacyFragment::class.java.name
    }
}
