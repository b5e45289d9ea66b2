/*
 * Settings screen for catch-up calls with one peer, driven by a CatchUpSettingBean from the
 * fragment arguments. On first view creation it sets up the title bar and its back action. It sets
 * the switch from CatchUpCallManager's state for the bean's fromUserId and fills the subtitle with
 * a singular count of 1. Both click listeners receive this fragment, so they can read settingBean
 * when they fire.
 */
package com.maverick.chat.fragment

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.finishFragment
import com.maverick.base.kotlin_ext.getFormattedString
import com.maverick.base.modules.chat.CatchUpSettingBean
import com.maverick.base.util.LogUtil
import com.maverick.base.widget.BaseTitleView
import com.maverick.common.home.CatchUpCallManager
import com.maverick.lobby.R

class ChatCucSettingFragment : BaseSwipeBackFragment() {
    companion object {
        const val ZERO = 0
    }

    /**
     * Read lazily on first access, so arguments must already be set by then; it is null when the
     * argument is absent.
     */
    val settingBean: CatchUpSettingBean? by lazy {
        arguments?.getParcelable<CatchUpSettingBean>("EXTRA_CUC_SETTING_BEAN")
    }

    override fun getLayoutId() = R.layout.fragment_chat_cuc_setting

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        view.findViewById<BaseTitleView>(R.id.viewFragmentTitle)
            .setNavVisible(
                true,
                getString(R.string.settings_title),
                ContextCompat.getColor(context, R.color.setting_title_color)
            )
        view.findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            onBackClick = { this@ChatCucSettingFragment.finishFragment() }
        }

        val enable = CatchUpCallManager.isCatchUpCallEnabled(settingBean?.fromUserId ?: "")
        // The switch is set before its listener is attached, so this initial value does not fire
        // the checked-change listener or start a manager call.
        view.findViewById<SwitchCompat>(R.id.switchCatchUpCall).setChecked(enable)
        view.findViewById<TextView>(R.id.textPopUpPartySubTitle).text =
            getFormattedString(
                requireContext(),
                R.string.group_settings_popup_party_subtitle_singular,
                "1"
            )
        LogUtil.debug("switchCatchUpCall===>data=${settingBean?.venue}")

        view.findViewById<SwitchCompat>(R.id.switchCatchUpCall).setOnCheckedChangeListener(
            //监听设置是否“接听战报频道请求”的按钮
            ChatCucSettingCheckedListener(this)
        )

        //电话图标
        val callIntroView = view.findViewById<View>(R.id.viewCallIntro)
        callIntroView.setOnClickListener(CatchUpCallIntroClickListener(false, callIntroView, 500L, false, this))
    }

    override fun onResume() {
        super.onResume()
    }
}
