/*
 * Shows the premium state and routes the upgrade row. Back pops the fragment. The row checks
 * UserManager.isPremium() at each tap and opens either the premium pop or the premium detail
 * dialog. The state label is set in onResume rather than once, so it is re-read each time the
 * screen returns to the foreground.
 */
package com.maverick.setting

import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.maverick.base.component.BaseSwipeBackFragment
import com.maverick.base.kotlin_ext.setThrottledClickListener
import com.maverick.base.modules.GooglePayModule
import com.maverick.base.modules.googlepay.IGooglePayProvider
import com.maverick.base.util.UserManager
import com.maverick.base.widget.BaseTitleView
import com.maverick.lobby.R

/**
 * Premium screen: shows whether the user is premium; the upgrade row opens the premium pop for a
 * premium user, else the premium detail dialog of the purchase flow (the same as the settings
 * premium row).
 */
class UpgradePremiumFragment : BaseSwipeBackFragment() {

    companion object {
        fun getInstance() = UpgradePremiumFragment()

        val TAG: String = UpgradePremiumFragment::class.java.name
    }

    override fun getLayoutId(): Int = R.layout.fragment_upgrade_premium

    override fun onFirstViewCreated2(view: View, savedInstanceState: Bundle?) {
        requireView().findViewById<BaseTitleView>(R.id.viewFragmentTitle).apply {
            setNavVisible(true, getString(R.string.common_premium))
            onBackClick = { parentFragmentManager.popBackStack() }
        }
        requireView().findViewById<View>(R.id.textUpgradePremium).setThrottledClickListener {
            // Premium status is read at tap time and not cached, so a purchase finished while this
            // screen is open changes what the next tap opens.
            if (UserManager.isPremium()) {
                GooglePayModule.service.launchPremiumPop(requireActivity())
            } else {
                // The dialog is placed on the activity's fragment manager rather than this
                // fragment's, and carries the SETTINGS source.
                GooglePayModule.service.launchPremiumDetailHintDialog(
                    requireActivity().supportFragmentManager,
                    IGooglePayProvider.PayFromSource.SETTINGS
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so the label switches between active and inactive without
        // rebuilding the view.
        requireView().findViewById<TextView>(R.id.textUpgradePremiumState).setText(
            if (UserManager.isPremium()) R.string.setting_premium_active else R.string.setting_premium_inactive
        )
    }
}
